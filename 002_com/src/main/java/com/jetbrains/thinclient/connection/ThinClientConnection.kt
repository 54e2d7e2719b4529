/*
 * Runs one connection attempt off the UI thread and turns it into a ClientConnection. The work
 * goes in a fixed order: it reports progress, builds a TLS context whose only trust decision is
 * the pin handler's, ties the socket to the lifetime, and completes the handshake. It then reads
 * and checks the greeting and assembles the connection's objects from its four values. Every
 * failure ends the attempt by throwing, either from the pin check, the socket or a greeting check.
 */
package com.jetbrains.thinclient.connection

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rd.framework.Protocol
import com.jetbrains.rd.platform.codeWithMe.W.S
import com.jetbrains.rd.platform.codeWithMe.W.j
import com.jetbrains.rd.platform.protocol.EdtScheduler
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.thinclient.comms.ConnectionProgressWindow
import com.jetbrains.thinclient.comms.SecureWirePinHandler
import com.jetbrains.thinclient.connection.errors.ConnectionFailure
import com.jetbrains.thinclient.diagnostics.ProtocolPingTracker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.security.cert.X509Certificate
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocket
import javax.net.ssl.X509TrustManager

/**
 * One connection attempt to a host: a TLS connection to the endpoint's address whose certificate the pin handler checks,
 * then the host's greeting (its id, protocol version, product code and build, one line each). The socket lives as long
 * as [lifetime].
 */
class ThinClientConnection(
  private val lifetime: LifetimeDefinition,
  private val progressWindow: ConnectionProgressWindow,
  private val pinHandler: SecureWirePinHandler,
) {
  /**
   * Runs on the IO dispatcher because creating the socket, the handshake and readLine all block.
   */
  suspend fun connect(client: ClientEndpoint): ClientConnection = withContext(Dispatchers.IO) {
    val uri = client.uri
    progressWindow.setText("Connecting to $uri")
    // Both checks pass only the chain's first certificate, the peer's own, to the pin handler, so
    // acceptance rests on the pin alone and not on any issuer.
    val trust = object : X509TrustManager {
      override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) = pinHandler.check(chain[0])
      override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) = pinHandler.check(chain[0])
      override fun getAcceptedIssuers(): Array<X509Certificate> = emptyArray()
    }
    // Null key managers mean the client offers no certificate of its own, and a null random source
    // makes the default one be used.
    val context = SSLContext.getInstance("TLS").apply { init(null, arrayOf(trust), null) }
    val socket = context.socketFactory.createSocket(uri.host, uri.port) as SSLSocket
    // Registered before the handshake, so ending the lifetime closes the socket even while the
    // handshake or a greeting read is still blocked.
    lifetime.onTermination { socket.close() }
    socket.startHandshake()
    val certificate = socket.session.peerCertificates[0] as X509Certificate
    // Calls readLine exactly four times. It returns null once the host closes the stream, so a
    // host that sends three lines and disconnects leaves the fourth entry null.
    val greeting = socket.inputStream.bufferedReader().let { reader -> List(4) { reader.readLine() } }
    // A missing or whitespace-only line fails the attempt. In the three-line case the null fourth
    // entry ends up here.
    if (greeting.any { it.isNullOrBlank() }) throw ConnectionFailure("$uri sent no complete greeting")
    val (hostId, version, product, build) = greeting.map { it!! }
    // The second line must be a whole number: "3" gives 3, while "v3" fails.
    val protocolVersion = version.toIntOrNull() ?: throw ConnectionFailure("$uri sent no protocol version")
    progressWindow.setText("Connected to $hostId")
    ClientConnection(S(false, hostId), j(product, emptyList(), build), Protocol(EdtScheduler), certificate, lifetime,
      RemoteEndpoint(hostId, uri.toString(), ClientId(hostId)), HostConnectionInfo(hostId, protocolVersion), ProtocolPingTracker(),
      ProtocolSettings(uri.scheme, ""))
  }

  companion object {
    val logger: Logger = Logger.getInstance(ThinClientConnection::class.java)
  }
}
