package cwm

import com.intellij.cwm.plugin.common.telephony.OpenCallWindowAction
import com.intellij.cwm.plugin.common.telephony.TelephonySession
import com.intellij.cwm.plugin.common.telephony.TelephonySession2Action
import com.intellij.cwm.plugin.common.telephony.TelephonySession3Action
import com.intellij.cwm.plugin.common.telephony.TelephonySession4Action
import com.intellij.idea.ProjectImpl
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.nio.file.Path

class TelephonyTest {
  @Test
  fun `session actions open the call window and finish joining`() = runBlocking {
    TelephonySession.callManager = null
    val inBrowser = TelephonySession(ProjectImpl(Path.of("/tmp/p10-a")))
    inBrowser.isCallInBrowser.set(true)
    TelephonySession2Action(inBrowser).run()
    assertFalse(OpenCallWindowAction.openWindows.contains(inBrowser.project))

    val session = TelephonySession(ProjectImpl(Path.of("/tmp/p10-b")))
    TelephonySession2Action(session).run()
    assertTrue(OpenCallWindowAction.openWindows.contains(session.project))
    TelephonySession3Action(inBrowser).run()
    assertTrue(OpenCallWindowAction.openWindows.contains(inBrowser.project))

    session.joiningCall.set(true)
    TelephonySession4Action(session).run()
    assertTrue(session.conferenceJoined.value)
    assertFalse(session.joiningCall.value)
  }
}
