// Stand-in for the remote protocol's connection negotiation: the client introduces itself and the host answers.
package com.jetbrains.rd.platform.codeWithMe.client.negotiation

import com.intellij.codeWithMe.ClientId
import com.jetbrains.rd.platform.codeWithMe.client.core.session.ProtocolSession

sealed class NegotiationResult
class ConnectionReady : NegotiationResult()
class ConnectFailure(val reason: String) : NegotiationResult()

object ConnectionNegotiator {
  /** Sends the client's id and target as one line; the host's answer line `ready` accepts it, another refuses; none (the host closed) is null. */
  fun negotiate(clientId: ClientId, target: String, session: ProtocolSession): NegotiationResult? {
    val connection = session.connection
    connection.getOutputStream().write("${clientId.value} $target\n".toByteArray())
    val answer = connection.getInputStream().bufferedReader().readLine() ?: return null
    return if (answer == "ready") ConnectionReady() else ConnectFailure(answer)
  }
}
