/*
 * Checks how the numbered telephony session actions open and reuse the call tool window of each
 * session's project. A session marked as having its call in the browser gets no window from the
 * second action, while a normal session gets a visible one. The third action keeps the existing
 * window and also opens one for the in-browser session. The fourth action, run while joining,
 * marks the conference joined and clears the joining flag.
 */
package cwm

import com.intellij.cwm.plugin.common.telephony.OpenCallWindowAction
import com.intellij.cwm.plugin.common.telephony.TelephonySession
import com.intellij.cwm.plugin.common.telephony.TelephonySession2Action
import com.intellij.cwm.plugin.common.telephony.TelephonySession3Action
import com.intellij.cwm.plugin.common.telephony.TelephonySession4Action
import com.intellij.idea.Main
import com.intellij.idea.ProjectImpl
import com.intellij.openapi.wm.ToolWindowManager
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.nio.file.Path

class TelephonyTest {
  @Test
  fun `session actions open the project's call window and finish joining`() = runBlocking {
    Main.loadDescriptor()
    // callManager is set on the class rather than on a session, so it is reset before any session
    // is made.
    TelephonySession.callManager = null
    // Each session gets a project with its own path, so each has its own tool window manager and
    // call window.
    val inBrowser = TelephonySession(ProjectImpl(Path.of("/tmp/p10-a")))
    inBrowser.isCallInBrowser.set(true)
    TelephonySession2Action(inBrowser).run()
    // Looks the window up by OpenCallWindowAction.TOOL_WINDOW_ID in the session's project; null
    // means none is registered there yet.
    val callWindow = { s: TelephonySession -> ToolWindowManager.getInstance(s.project).getToolWindow(OpenCallWindowAction.TOOL_WINDOW_ID) }
    assertEquals(null, callWindow(inBrowser))

    val session = TelephonySession(ProjectImpl(Path.of("/tmp/p10-b")))
    TelephonySession2Action(session).run()
    val window = callWindow(session)!!
    assertTrue(window.isVisible)
    TelephonySession3Action(session).run()
    // The same window object comes back, so the third action reuses a window the second one opened
    // instead of registering another.
    assertSame(window, callWindow(session))
    TelephonySession3Action(inBrowser).run()
    assertTrue(callWindow(inBrowser)!!.isVisible)

    session.joiningCall.set(true)
    TelephonySession4Action(session).run()
    assertTrue(session.conferenceJoined.value)
    assertFalse(session.joiningCall.value)
  }
}
