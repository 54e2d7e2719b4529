/*
 * Describes each session server call as a request object: each subclass fixes its path and encodes
 * its payload to JSON once, in the constructor, and a client posts that body to the path resolved
 * against the server URI.
 */
package com.intellij.cwm.plugin.common.client.requests

import com.jetbrains.codeWithMe.protocol.ConnectFallbackPayload
import com.jetbrains.codeWithMe.protocol.ConnectPayload
import com.jetbrains.codeWithMe.protocol.DisconnectFallbackPayload
import com.jetbrains.codeWithMe.protocol.DisconnectPayload
import com.jetbrains.codeWithMe.protocol.PingPayload
import com.jetbrains.codeWithMe.protocol.SessionRequest
import com.jetbrains.codeWithMe.protocol.TypedRequest
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import java.net.URI

/** One call to the session server: a JSON body posted to [path] under the server's [uri]. */
abstract class ClientRequest(val uri: URI, val path: String, val body: String)

/**
 * The path is relative, so resolving it replaces the last segment of uri: a base ending in "/s/"
 * gives "/s/connect", one ending in "/s" gives "/connect".
 */
class ConnectRequest(uri: URI, payload: ConnectPayload) : ClientRequest(uri, "connect", Json.encodeToString(payload))

/**
 * The fallback calls use their own paths and payload types.
 */
class ConnectFallbackRequest(uri: URI, payload: ConnectFallbackPayload) :
  ClientRequest(uri, "connect-fallback", Json.encodeToString(payload))

class DisconnectRequest(uri: URI, payload: DisconnectPayload) : ClientRequest(uri, "disconnect", Json.encodeToString(payload))

class DisconnectFallbackRequest(uri: URI, payload: DisconnectFallbackPayload) :
  ClientRequest(uri, "disconnect-fallback", Json.encodeToString(payload))

class PingRequest(uri: URI, payload: PingPayload) : ClientRequest(uri, "ping", Json.encodeToString(payload))

/**
 * The whole session request is the body, sent under the generic "request" path.
 */
class RegularRequestU(uri: URI, request: SessionRequest) : ClientRequest(uri, "request", Json.encodeToString(request))

class SendTypedRequest(uri: URI, request: TypedRequest) : ClientRequest(uri, "typed-request", Json.encodeToString(request))

/**
 * The token is encoded as a JSON string, so the body is the quoted, escaped token rather than an
 * object.
 */
class OneTimeTokenRequest(uri: URI, oneTimeToken: String) : ClientRequest(uri, "one-time-token", Json.encodeToString(oneTimeToken))
