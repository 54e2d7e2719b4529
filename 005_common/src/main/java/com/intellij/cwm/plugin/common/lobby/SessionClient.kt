/*
 * Forwards the host's notices of a guest connecting or disconnecting to a SessionApi, wrapping the
 * transport's enum name in a ConnectionTransport and passing every other argument through
 * unchanged; Utils hashes installation ids before the lobby sees them.
 */
package com.intellij.cwm.plugin.common.lobby

import com.intellij.cwm.plugin.common.client.SessionApi
import com.jetbrains.codeWithMe.lobby.ClientInfo
import com.jetbrains.codeWithMe.lobby.CodeWithMeTransport
import com.jetbrains.codeWithMe.protocol.ConnectionTransport
import java.security.MessageDigest

/** Tells the lobby's session server of guests joining and leaving the session. */
class SessionClient(private val api: SessionApi) {
  fun onClientConnected(transport: CodeWithMeTransport, connectionClientId: String, connectedClientMoniker: String?, connectedUserSubject: String?) =
    api.connect(ConnectionTransport(transport.name), connectionClientId, connectedClientMoniker, connectedUserSubject)

  /**
   * Returns what api.disconnect returns; a null moniker or subject is passed on as null.
   */
  fun onClientDisconnected(transport: CodeWithMeTransport, connectionTimeMs: Long, disconnectReason: String, connectionClientId: String,
                           disconnectedClientMoniker: String?, disconnectedUserSubject: String?) =
    api.disconnect(ConnectionTransport(transport.name), connectionTimeMs, disconnectReason, connectionClientId, disconnectedClientMoniker, disconnectedUserSubject)
}

object Utils {
  /** An installation id as the lobby may see it: its SHA-256 in hex. */
  fun anonymize(installId: String): String =
    MessageDigest.getInstance("SHA-256").digest(installId.toByteArray()).joinToString("") { "%02x".format(it) }

  /**
   * Null when the client sent no installation id; otherwise a 64-character hex string, always the
   * same for equal ids.
   */
  fun getAnonymizedInstallId(clientInfo: ClientInfo): String? = clientInfo.installId?.let(::anonymize)
}
