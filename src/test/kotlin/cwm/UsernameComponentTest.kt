/*
 * Builds a username label from a remote caret's data and checks its text, its background taken
 * from the client's marker colours, and its bold font.
 */
package cwm

import com.intellij.cwm.plugin.common.carets.RemoteCaret
import com.intellij.cwm.plugin.common.carets.UsernameComponent
import com.intellij.cwm.plugin.common.control.CodeWithMeColors
import com.jetbrains.codeWithMe.model.RemoteCaretData
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import java.awt.Font

class UsernameComponentTest {
  @Test
  fun `label shows the caret's user in the user's marker colours`() {
    val component = UsernameComponent(RemoteCaret(RemoteCaretData("guest-1", "Ann")))
    // The user's name is padded with one space on each side.
    assertEquals(" Ann ", component.text)
    // The colour is looked up by the caret's client id "guest-1", not by the name.
    assertEquals(CodeWithMeColors.getMarkerAttributes("guest-1").backgroundColor, component.background)
    // The style is compared exactly, so a bold italic font would fail.
    assertEquals(Font.BOLD, component.font.style)
  }
}
