package com.jetbrains.thinclient.connection

import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.platform.codeWithMe.W.S
import com.jetbrains.rd.platform.codeWithMe.W.j
import java.security.cert.X509Certificate

/** A connection to a host, as the session brings it: the session, the host's product, the protocol and the host's certificate. */
class ClientConnection(
  private val session: S,
  private val productInfo: j,
  private val protocol: IProtocol,
  private val certificate: X509Certificate,
) {
  fun session(): S = session
  fun productInfo(): j = productInfo
  fun protocol(): IProtocol = protocol
  fun certificate(): X509Certificate = certificate
}
