/*
 * Registers a tool window for one guest's project session through the backend tool window manager,
 * then checks its life in order: nothing is shown or built before the first show, showing runs the
 * factory and reports the Shown state to the model, activation gives it focus, and making it
 * unavailable in the guest's client context takes away both visibility and focus. Each step
 * depends on the one before, so the assertions must stay in this order.
 */
package cwm

import com.intellij.codeWithMe.ClientId
import com.intellij.idea.ClientAppSessionImpl
import com.intellij.idea.ClientProjectSessionImpl
import com.intellij.idea.Main
import com.intellij.idea.ProjectImpl
import com.intellij.openapi.project.Project
import com.intellij.openapi.wm.ToolWindowFactory
import com.intellij.openapi.wm.ToolWindowManager
import com.intellij.openapi.wm.ex.ToolWindowEx
import com.intellij.ui.content.Content
import com.jetbrains.ide.model.uiautomation.BeLabel
import com.jetbrains.ide.model.uiautomation.BeToolWindow
import com.jetbrains.ide.model.uiautomation.BeToolWindowPosition
import com.jetbrains.ide.model.uiautomation.BeToolWindowState
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdserver.toolWindow.BackendServerToolWindowManager
import java.nio.file.Path
import javax.swing.JLabel
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class ToolWindowTest {
  @Test
  fun `a guest's tool window is filled when shown, and hidden when it is no longer available`() {
    Main.loadDescriptor()
    val session = ClientProjectSessionImpl(ProjectImpl(Path.of("tw")), ClientAppSessionImpl(ClientId("guest-tw")))
    // The cast makes the test fail at once if the project's manager is not the backend server
    // manager.
    val manager = ToolWindowManager.getInstance(session.project) as BackendServerToolWindowManager
    val factory = object : ToolWindowFactory {
      override fun createToolWindowContent(project: Project, toolWindow: ToolWindowEx) =
        toolWindow.contentManager.addContent(Content(JLabel("tests"), "Run: tests"))
    }
    val model = BeToolWindow(BeLabel("Run"), BeToolWindowPosition.Bottom, canCloseContents = true, sideTool = false)
    // The lifetime is never terminated in this test, so the registration lasts to the end.
    val toolWindow = manager.registerBackendToolWindow(session, "Run", model, factory, LifetimeDefinition())
    assertFalse(toolWindow.isVisible)
    // A null content manager shows the factory has not run yet; only the show below builds the
    // content.
    assertEquals(null, toolWindow.contentManagerIfCreated)
    toolWindow.show(null)
    assertEquals(BeToolWindowState.Shown, model.state.valueOrNull)
    assertEquals("Run: tests", toolWindow.title)
    toolWindow.activate(null, true, false)
    assertTrue(toolWindow.isActive)
    // as a factory does, in its client's context
    ClientId.withClientId(session.clientId) { toolWindow.setAvailable(false) }
    // One assertion covers both flags, so it fails if either stays true.
    assertFalse(toolWindow.isVisible || toolWindow.isActive)
  }
}
