/*
 * Makes an AltEnterMenu for a guest's project session and a minimal editor, and expects the
 * construction itself to throw. The error is checked against AltEnterMenu's string table.
 */
package cwm

import com.intellij.codeWithMe.ClientId
import com.intellij.idea.ClientAppSessionImpl
import com.intellij.idea.ClientProjectSessionImpl
import com.intellij.idea.ProjectImpl
import com.intellij.openapi.editor.Editor
import com.jetbrains.rdserver.ui.intentions.AltEnterMenu
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import java.nio.file.Path

class AltEnterMenuTest {
  @Test
  fun `the Alt-Enter menu of a guest's editor stops at its string table`() {
    val session = ClientProjectSessionImpl(ProjectImpl(Path.of("demo")), ClientAppSessionImpl(ClientId("guest-1")))
    // The stub editor answers only isDisposed and a caret at offset 0.
    val editor = object : Editor { override val isDisposed = false; override val caretModel = object : com.intellij.openapi.editor.CaretModel { override val offset = 0 } }
    val error = assertThrows<Throwable> { AltEnterMenu(session, editor) }
    assertStopsAtStringTable(error, "com.jetbrains.rdserver.ui.intentions.AltEnterMenu")
  }
}
