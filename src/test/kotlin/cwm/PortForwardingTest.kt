/*
 * Checks the host's port forwarding pieces against one shared TCP port: the validator, the filter,
 * the manager from a fresh application, a socket wrapper aimed at a loopback echo server, the tab
 * state and a tab row. Each is expected to throw. Both the filter's error and the application's
 * service lookup name the manager class.
 */
package cwm

import com.intellij.idea.ApplicationImpl
import com.intellij.idea.Main
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortConfiguration
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortForwardingManager
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortDirectionType
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortPresentation
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortType
import com.jetbrains.rdserver.portForwarding.internal.ForwardedPortImpl
import com.jetbrains.rdserver.portForwarding.internal.ForwardedPortValidator
import com.jetbrains.rdserver.portForwarding.internal.ForwardedPortsFilter
import com.jetbrains.rdserver.portForwarding.internal.PortForwardingManagerImpl
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.PortForwardingTabState
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.data.ForwardPortUiDataFactory
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.data.ForwardedPortUiData
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.codeWithMe.model.RdForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.socket.SocketWrapperForPort
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import java.net.InetAddress
import java.net.ServerSocket
import kotlin.concurrent.thread

/** Forwarding a port on the host: the manager, its validator and its filter each stop at a hidden string table. */
class PortForwardingTest {
  /**
   * Port 8080 over TCP, direct, shared by all clients since perClient is false, shown as web.
   * JUnit builds it once per test instance, and the validator, filter and row tests reuse it.
   */
  private val port = ForwardedPortImpl.create(
    8080, setOf("web"), PortConfiguration.TcpForwarding(PortType.TCP, PortDirectionType.DIRECT, perClient = false), PortPresentation("web"))


  @Test
  fun `the validator checking a port to forward stops at its string table`() {
    val error = assertThrows<Throwable> { ForwardedPortValidator.validatePort(emptyList(), port) }
    assertStopsAtStringTable(error, ForwardedPortValidator::class.java.name)
  }

  @Test
  fun `the filter choosing the shown ports stops at the manager's string table`() {
    // with brings the filter's extension function into scope; 8080 matches the shared port's
    // number.
    val error = assertThrows<Throwable> { with(ForwardedPortsFilter) { listOf(port).filterBackendForwardedPorts(8080) } }
    assertStopsAtStringTable(error, PortForwardingManagerImpl::class.java.name)
  }

  @Test
  fun `the host creating its port forwarding manager stops at the manager's string table`() {
    Main.loadDescriptor()
    val error = assertThrows<Throwable> { ApplicationImpl(true).getService(PortForwardingManager::class.java) }
    assertStopsAtStringTable(error, PortForwardingManagerImpl::class.java.name)
  }

  @Test
  fun `the socket wrapper for a port on an echo server stops at its string table`() {
    // Port 0 lets the system pick a free loopback port, with a backlog of one. The daemon thread
    // echoes back whatever the first connection sends and swallows any failure, so it neither
    // holds up nor fails the run.
    ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { echo ->
      thread(isDaemon = true) { runCatching { echo.accept().use { it.getInputStream().transferTo(it.getOutputStream()) } } }
      val lifetime = LifetimeDefinition()
      try {
        // The wrapper is pointed at the echo server's real port, so any connection attempt reaches
        // a live listener.
        val error = assertThrows<Throwable> { SocketWrapperForPort(lifetime, RdForwardedPort(echo.localPort)) }
        assertStopsAtStringTable(error, SocketWrapperForPort::class.java.name)
      }
      finally {
        // Terminating in finally releases whatever was bound to the lifetime even when an
        // assertion fails.
        lifetime.terminate()
      }
    }
  }

  @Test
  fun `the forwarded-ports tab's state stops at its string table`() {
    assertStopsAtStringTable(assertThrows<Throwable> { PortForwardingTabState() }, PortForwardingTabState::class.java.name)
  }

  @Test
  fun `a forwarded port's row in the tab stops at its string table`() {
    val error = assertThrows<Throwable> { ForwardPortUiDataFactory.createUiDataFromForwardedPort(Lifetime.Eternal, port) }
    assertStopsAtStringTable(error, ForwardedPortUiData::class.java.name)
  }
}
