/*
 * Covers remote carets in an editor. The project's highlighter service must throw on creation. The
 * tooltip manager shows one user-name label at a time at a caret's position and removes it when
 * its time runs out. Viewable carets built for an editor track its local caret until their parent
 * disposable is disposed.
 */
package cwm

import com.intellij.cwm.plugin.common.carets.RemoteCaret
import com.intellij.cwm.plugin.common.carets.RemoteCaretHighlighterService
import com.intellij.cwm.plugin.common.carets.RemoteCaretTooltipManager
import com.intellij.cwm.plugin.common.carets.UsernameComponent
import com.intellij.cwm.plugin.common.carets.createRemoteCaretModel
import com.intellij.cwm.plugin.common.carets.createViewableCarets
import com.intellij.idea.Main
import com.intellij.idea.ProjectImpl
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.editor.ex.MarkupModelEx
import com.intellij.openapi.editor.impl.CaretModelImpl
import com.intellij.openapi.editor.impl.DocumentImpl
import com.intellij.openapi.editor.impl.DocumentMarkupModel
import com.intellij.openapi.editor.impl.EditorImpl
import com.intellij.openapi.editor.markup.HighlighterTargetArea
import com.jetbrains.codeWithMe.model.RemoteCaretData
import java.awt.Point
import java.nio.file.Path
import javax.swing.SwingUtilities
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class RemoteCaretTest {
  @Test
  fun `the host-created remote caret highlighter service stops at its string table`() {
    Main.loadDescriptor()
    val project = ProjectImpl(Path.of("carets"))
    assertStopsAtStringTable(assertThrows<Throwable> { RemoteCaretHighlighterService.getInstance(project) },
                             RemoteCaretHighlighterService::class.java.name)
  }

  @Test
  fun `a remote caret's user name is shown at the caret, one at a time, until its time ends`() {
    val text = DocumentImpl("fun main() {\n  println()\n}")
    val editor = object : EditorImpl(CaretModelImpl(0), 16, 8) { override val document = text }
    val markup = DocumentMarkupModel.forDocument(text, null, true) as MarkupModelEx
    // Each remote caret sits on an empty highlighter at the given offset and carries a guest id
    // and a display name.
    fun caret(offset: Int, name: String) = RemoteCaret(editor, markup.addRangeHighlighterAndChangeAttributes(
      null, offset, offset, 0, HighlighterTargetArea.EXACT_RANGE, false) {}, RemoteCaretData("guest-$name", name))
    fun labels() = editor.contentComponent.components.filterIsInstance<UsernameComponent>().map { it.text to it.location }

    RemoteCaretTooltipManager.getInstance().showUserTooltip(editor, caret(15, "Ann"), 10_000)
    assertEquals(listOf(" Ann " to Point(16, 16)), labels())
    RemoteCaretTooltipManager.getInstance().showUserTooltip(editor, caret(4, "Bob"), 100)
    // Showing Bob's label removes Ann's, even though hers had ten seconds left.
    assertEquals(listOf(" Bob " to Point(32, 0)), labels())
    // The sleep outlasts Bob's 100 ms timeout, and the empty invokeAndWait drains the event queue,
    // so the removal has run before the labels are read.
    Thread.sleep(400)
    SwingUtilities.invokeAndWait {}
    assertEquals(emptyList<Any>(), labels())
  }

  @Test
  fun `the viewable carets follow the local caret until their parent is disposed`() {
    val caretModel = CaretModelImpl(0)
    val editor = object : EditorImpl(caretModel, 16, 8) {}
    val parent = Disposer.newDisposable()
    val carets = editor.createViewableCarets(parent) { createRemoteCaretModel(it, RemoteCaretData("host", "Ann")) }
    caretModel.offset = 7
    // Moving the local caret to 7 is reflected at once as the viewable caret's selection start.
    assertEquals(listOf(7), carets.value.map { it.selectionStartOffset })
    Disposer.dispose(parent)
    caretModel.offset = 9
    assertEquals(emptyList<Any>(), carets.value)
  }
}
