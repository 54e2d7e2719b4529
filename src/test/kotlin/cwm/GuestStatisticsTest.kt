/*
 * Connects one guest to a project and checks that the project's session statistics count it. The
 * descriptor and the application come first so that the project and its services can be created.
 * The guest's client id is then given a stub connection in the project's connection registry, a
 * session is opened, and onGuestConnected is fired on the guest's own service.
 */
package cwm

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.application.ApplicationManager
import com.intellij.cwm.plugin.license.ArrayHelper
import com.intellij.cwm.plugin.services.CwmProjectServices
import com.intellij.cwm.plugin.statistics.CwmGuestsConnectionStatisticsManager
import com.intellij.cwm.plugin.statistics.CwmSessionStatisticsManager
import com.intellij.idea.ApplicationImpl
import com.intellij.idea.ClientAppSessionImpl
import com.intellij.idea.ClientProjectSessionImpl
import com.intellij.idea.Main
import com.intellij.idea.ProjectImpl
import com.jetbrains.rd.platform.codeWithMe.connection.WireConnection
import com.jetbrains.rd.platform.codeWithMe.connection.WireState
import com.jetbrains.rd.platform.codeWithMe.connection.transport.TransportType
import com.jetbrains.rd.platform.codeWithMe.connection.transport.info.TransportInfo
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rdserver.connection.ConnectionRegistry
import java.nio.file.Path
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class GuestStatisticsTest {
  @Test
  fun `a guest's connection is counted in the project's session statistics`() {
    Main.loadDescriptor()
    ApplicationManager.setApplication(ApplicationImpl(true))
    val project = ProjectImpl(Path.of("stats"))
    val session = ClientProjectSessionImpl(project, ClientAppSessionImpl(ClientId("guest-1")))
    val registry = CwmProjectServices.getInstance(project).connectionManager() as ConnectionRegistry
    // The stub answers with a DirectTcp transport and a fixed state, so whatever reads this
    // client's connection finds one.
    registry.clients().add(session.clientId, object : WireConnection {
      override fun transportInfo() = TransportInfo(TransportType.DirectTcp)
      override fun connectionState() = Property<WireState>(object : WireState {})
    })
    ArrayHelper.getInstance(project).openSession("session-1", null)
    session.getService(CwmGuestsConnectionStatisticsManager::class.java).onGuestConnected()
    val stats = project.getService(CwmSessionStatisticsManager::class.java)
    // The count is polled every 10 ms for up to 5 s; if it never changes, the assert still runs
    // and reports the value it got.
    val deadline = System.currentTimeMillis() + 5000
    while (stats.getCurrentGuestsCount() == 0 && System.currentTimeMillis() < deadline) Thread.sleep(10)
    assertEquals(1, stats.getCurrentGuestsCount())
    assertEquals(1, com.intellij.openapi.client.ClientSessionsManager.getProjectSessions(project, com.intellij.openapi.client.ClientKind.GUEST).size)
  }
}
