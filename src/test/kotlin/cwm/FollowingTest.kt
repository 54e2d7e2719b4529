/*
 * Covers how a host tracks which user is being followed. The focus-host test sets each client's
 * current editor and active tool window through UserFocusManager under that client's id. It then
 * sends serverNotify calls and checks which editor counts as the lead's and which tool window id
 * is reported. The other tests build the editor-mark service, the user manager, the tool-window
 * notice tracker and a user circle's tooltip, and expect each to fail in the named class. Tests
 * that resolve project services load the descriptor first.
 */
package cwm

import com.intellij.codeWithMe.ClientId
import com.intellij.cwm.plugin.common.control.getCircleTooltipText
import com.intellij.cwm.plugin.common.control.following.CodeWithMeEditorMarkService
import com.intellij.cwm.plugin.common.users.CWMUserFocusHost
import com.intellij.cwm.plugin.common.users.UserManager
import com.intellij.cwm.plugin.toolWindow.BackendToolwindowUnsupportedNotificationTracker
import com.intellij.idea.Main
import com.intellij.idea.ProjectImpl
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.impl.CaretModelImpl
import com.intellij.openapi.editor.impl.DocumentImpl
import com.jetbrains.codeWithMe.model.RdUserId
import com.jetbrains.codeWithMe.model.RdUserModel
import com.jetbrains.rd.platform.codeWithMe.focus.UserFocusManager
import java.nio.file.Path
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class FollowingTest {
  @Test
  fun `following a user stops at the user manager's hidden table`() {
    Main.loadDescriptor()
    val project = ProjectImpl(Path.of("demo"))
    // the host creates the editor-mark service (state pane and following); it asks for the session's users
    assertStopsAtStringTable(assertThrows<Throwable> { project.getService(CodeWithMeEditorMarkService::class.java) }, UserManager::class.java.name)
  }

  @Test
  fun `the focus host records the lead's editor and tool window from the lead's focus`() {
    Main.loadDescriptor()
    val project = ProjectImpl(Path.of("focus"))
    val host = CWMUserFocusHost.getInstance(project)
    // Each editor gets its own document, so each client's editor shows a different text.
    fun editorOf(text: String) = object : Editor {
      override val isDisposed = false
      override val caretModel = CaretModelImpl(0)
      override val document = DocumentImpl(text)
    }
    // withClientId makes the focus manager record the editor and tool window for that client only.
    fun focus(client: String, editor: Editor, toolWindowId: String) = ClientId.withClientId(ClientId(client)) {
      UserFocusManager.getInstance(project).currentEditor = editor
      UserFocusManager.getInstance(project).currentActiveToolWindowId = toolWindowId
    }
    val (ann, bob) = editorOf("a") to editorOf("b")
    focus("ann", ann, "Run")
    focus("bob", bob, "Terminal")
    // ann becomes the lead. Her current editor shows the notified document, so it is the lead
    // editor, and her tool window Run is reported.
    host.serverNotify(ann.document, ClientId("ann"))
    assertTrue(host.isLeadEditor(ann))
    assertEquals("Run", host.leadActiveToolWindowId)
    // Notifying for bob moves the lead to him. His editor replaces ann's, and Terminal replaces
    // Run.
    host.serverNotify(bob.document, ClientId("bob"))
    assertTrue(host.isLeadEditor(bob) && !host.isLeadEditor(ann))
    assertEquals("Terminal", host.leadActiveToolWindowId)
    // a caret in a document the lead's editor does not show
    host.serverNotify(ann.document, ClientId("bob"))
    // bob is still the notifying client, but his editor shows b, not the notified document, so it
    // is no longer the lead editor.
    assertFalse(host.isLeadEditor(bob))
  }

  @Test
  fun `the client's user manager, made by the host, stops at its base's hidden table`() {
    Main.loadDescriptor()
    // the registered implementation is the client's manager; its class loads with its base's, which stops first
    assertStopsAtStringTable(assertThrows<Throwable> { ProjectImpl(Path.of("demo")).getService(UserManager::class.java) }, UserManager::class.java.name)
  }

  @Test
  fun `the tool-window notice tracker stops at its hidden table`() {
    Main.loadDescriptor()
    val tracker = BackendToolwindowUnsupportedNotificationTracker::class.java
    assertStopsAtStringTable(assertThrows<Throwable> { ProjectImpl(Path.of("demo")).getService(tracker) }, tracker.name)
  }

  @Test
  fun `a user circle's tooltip stops at the file's hidden table`() {
    val user = RdUserModel(RdUserId("guest"), "guest")
    assertStopsAtStringTable(assertThrows<Throwable> { getCircleTooltipText(null, user) }, "com.intellij.cwm.plugin.common.control.UserCircleUtilsKt")
  }
}
