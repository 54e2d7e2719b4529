/*
 * Covers both ends of a connection: an unattended host started on loopback gives a direct link,
 * ConnectionFlow connects to it, and it fails on a closed or missing port. A project's session
 * server starts once and publishes its URI, and small helpers parse booleans and look up
 * reflective calls. The host test stops the manager in finally so that its listener does not
 * outlive the test.
 */
package cwm

import com.intellij.cwm.plugin.license.ArrayHelper
import com.intellij.idea.ApplicationImpl
import com.intellij.idea.Main
import com.intellij.openapi.application.ApplicationManager
import com.intellij.idea.ProjectImpl
import com.jetbrains.codeWithMe.model.ReflectiveCalls
import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import com.jetbrains.rdserver.ports.FixedPortSupplier
import com.jetbrains.rdserver.unattendedHost.UnattendedHostManager
import com.jetbrains.thinclient.connection.ConnectionFlow
import com.jetbrains.thinclient.connection.EventRecorder.ClientSession
import com.jetbrains.thinclient.connection.result.ConnectionFailure
import com.jetbrains.thinclient.connection.result.ConnectionSuccess
import com.jetbrains.thinclient.link.ConnectionFlowArguments
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.net.URI
import java.nio.file.Path
import java.util.concurrent.TimeUnit

class HostAndClientLogicTest {
  @Test
  fun `host listens on loopback and the client joins by its direct link`() {
    Main.loadDescriptor()
    ApplicationManager.setApplication(ApplicationImpl(true))
    val manager = UnattendedHostManager.getInstance()
    try {
      val details = manager.initUnattendedMode(null, FixedPortSupplier(0))
      assertTrue(details.address.first.isLoopbackAddress)
      // The !! makes the test fail straight away if the host gives no link.
      val link = URI(manager.remoteDevDirectLink()!!)
      val result = runBlocking { ConnectionFlow.connect(ConnectionFlowArguments("guest", link)) }
      assertTrue(result is ConnectionSuccess, "got $result")
      // handing the connection on closes the probe and runs the client there: the retry loop stops at its table,
      // before any session runs, so the client is not connected
      val error = assertThrows<Throwable> { runBlocking { result.handle() } }
      // The cast is needed because assertTrue does not smart-cast result. The closed probe socket
      // and the Connecting state show that no session started.
      assertTrue((result as ConnectionSuccess).socket.isClosed)
      assertEquals(ConnectionStateKind.Connecting, ClientSession.stateHolder.currentState())
      assertStopsAtStringTable(error, "com.jetbrains.thinclient.connection.ConnectionRetryLoop")
    }
    finally {
      manager.stop()
    }
  }

  @Test
  fun `client connection fails on a closed port and on a link without a port`() {
    // ServerSocket(0) takes a free port, and use closes it straight away, so nothing listens when
    // the client dials that port.
    val closedPort = ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { it.localPort }
    val refused = runBlocking { ConnectionFlow.connect(ConnectionFlowArguments("guest", URI("tcp://127.0.0.1:$closedPort"))) }
    assertTrue(refused is ConnectionFailure)
    val noPort = runBlocking { ConnectionFlow.connect(ConnectionFlowArguments("guest", URI("tcp://127.0.0.1"))) }
    assertTrue(noPort is ConnectionFailure)
  }

  @Test
  fun `boolean settings take words and numbers`() {
    // Words are matched without regard to case and numbers after trimming: TRUE is true, 0 is
    // false and " 2 " is true, while yes and null both give null.
    assertEquals(true, UnattendedHostManager.toBooleanWithNumerics("TRUE"))
    assertEquals(false, UnattendedHostManager.toBooleanWithNumerics("0"))
    assertEquals(true, UnattendedHostManager.toBooleanWithNumerics(" 2 "))
    assertNull(UnattendedHostManager.toBooleanWithNumerics("yes"))
    assertNull(UnattendedHostManager.toBooleanWithNumerics(null))
  }

  @Test
  fun `project session server gives its join link once it listens, and listens once`() {
    val project = ProjectImpl(Path.of("."))
    val server = ArrayHelper.provider.forProject(project)
    server.setServer("127.0.0.1", 0)
    // The URI future completes once the server listens; get waits at most 5 s and throws
    // TimeoutException otherwise, and the socket then proves that the port accepts connections.
    val uri = server.serverUriFuture().toCompletableFuture().get(5, TimeUnit.SECONDS)
    Socket(uri.host, uri.port).close()
    // A second setServer for the same project throws, so the server starts listening only once.
    assertThrows<IllegalStateException> { ArrayHelper.provider.forProject(project).setServer("127.0.0.1", 0) }
  }

  @Test
  fun `a reflective call whose id is not in the hidden table fails`() {
    assertThrows<NoSuchMethodError> { ReflectiveCalls.findMethod(-6976274066688919079L, 1L) }
    assertThrows<NoSuchFieldError> { ReflectiveCalls.field(1L, 1L) }
  }
}
