/*
 * Declares the JSON bodies of the session server calls; kotlinx.serialization builds each
 * serializer from the constructor properties. Connect and disconnect each have a full body,
 * carrying the server instance id and session sequence number, and a fallback body holding only
 * the transport and connection details.
 */
package com.jetbrains.codeWithMe.protocol

import kotlinx.serialization.Serializable

// What the session client sends to and reads from the session server, as JSON bodies.

@Serializable
class ClientIdentity(val id: String)

/**
 * Carries a transport by name; SessionClient fills it from CodeWithMeTransport.name, such as
 * "DirectTcp".
 */
@Serializable
class ConnectionTransport(val name: String)

@Serializable
class ConnectPayload(val serverInstanceId: String, val sessionSeqNumber: Long, val transport: ConnectionTransport,
                     val connectionClientId: String, val connectedUserMoniker: ClientIdentity?,
                     val connectedUserSubjectId: ClientIdentity?)

@Serializable
class ConnectFallbackPayload(val transport: ConnectionTransport, val connectionClientId: String)

@Serializable
class DisconnectPayload(val serverInstanceId: String, val sessionSeqNumber: Long, val transport: ConnectionTransport,
                        val connectionTimeMs: Long, val disconnectReason: String, val connectionClientId: String,
                        val disconnectedUserMoniker: ClientIdentity?, val disconnectedUserSubjectId: ClientIdentity?)

@Serializable
class DisconnectFallbackPayload(val transport: ConnectionTransport, val connectionTimeMs: Long, val disconnectReason: String,
                                val connectionClientId: String)

@Serializable
class PingPayload(val serverInstanceId: String, val sessionSeqNumber: Long)

/**
 * With no properties it encodes as an empty JSON object.
 */
@Serializable
class SessionRequest

@Serializable
class SessionResponse

@Serializable
class TypedRequest

@Serializable
class TypedResponse

@Serializable
class OneTimeTokenResponse
