package com.jetbrains.thinclient.connection

import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.platform.codeWithMe.W.S
import com.jetbrains.rd.platform.codeWithMe.W.j
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.thinclient.diagnostics.ProtocolPingTracker
import java.security.cert.X509Certificate

/**
 * A client's connection to a host: the session, the host's product, the protocol and the host's certificate it brings,
 * the lifetime it runs in, the host's endpoint and info, the round trips measured on it and how
 * the protocol runs.
 */
class ClientConnection(
  private val session: S,
  private val productInfo: j,
  private val protocol: IProtocol,
  private val certificate: X509Certificate,
  val lifetime: Lifetime,
  val remoteEndpoint: RemoteEndpoint,
  val connectionInfo: HostConnectionInfo,
  val protocolStatistics: ProtocolPingTracker,
  val protocolSettings: ProtocolSettings,
) {
  fun session(): S = session
  fun productInfo(): j = productInfo
  fun protocol(): IProtocol = protocol
  fun certificate(): X509Certificate = certificate
}
