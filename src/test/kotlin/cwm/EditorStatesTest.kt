/*
 * Exercises the guest's editor hosts. A document is given an id, editors are bound to it, a
 * disposed editor is checked to be released, and the states of bound editors are requested. Two
 * more tests build a guest's file editor manager as a project service and a remote settings host,
 * and expect each to fail in its own class. The editors are minimal anonymous Editor objects that
 * share a fixed caret offset.
 */
package cwm

import com.intellij.codeWithMe.ClientId
import com.intellij.idea.ClientAppSessionImpl
import com.intellij.idea.ClientProjectSessionImpl
import com.intellij.idea.Main
import com.intellij.idea.ProjectImpl
import com.intellij.openapi.editor.CaretModel
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.impl.DocumentImpl
import com.intellij.openapi.fileEditor.ClientFileEditorManager
import com.jetbrains.rdserver.document.BackendDocumentHost
import com.jetbrains.rdserver.editors.BackendEditorHost
import com.jetbrains.rdserver.editors.getEditorStates
import com.jetbrains.rdserver.options.BackendRemoteSettingsHost
import com.jetbrains.rd.util.lifetime.Lifetime
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test
import java.nio.file.Path

class EditorStatesTest {
  @Test
  fun `sending a guest's editor states stops at the file's string table`() {
    val session = ClientAppSessionImpl(ClientId("guest-editors"))
    val documentId = BackendDocumentHost.getInstance(session).createId(DocumentImpl("fun main() {}"))
    val editor = object : Editor {
      override val isDisposed = false
      // The caret sits at offset 4 of the document text.
      override val caretModel = object : CaretModel { override val offset = 4 }
    }
    val closed = object : Editor {
      // Declared var so the test can mark the editor disposed after binding it.
      override var isDisposed = false
      override val caretModel = editor.caretModel
    }
    val closedId = BackendEditorHost.getInstance(session).bindEditor(closed, documentId)
    // Disposal is set only after binding, so the host learns of it later.
    closed.isDisposed = true
    val id = BackendEditorHost.getInstance(session).bindEditor(editor, documentId)
    // By this lookup, made after the next binding, the disposed editor's synchronizer is gone.
    assertNull(BackendEditorHost.getInstance(session).tryGetSynchronizer(closedId), "a closed editor is let go")
    // runCatching keeps the error of the suspending call. A normal return would give null, and the
    // !! would fail.
    val error = runCatching { runBlocking { session.getEditorStates(listOf(id)) } }.exceptionOrNull()
    assertStopsAtStringTable(error!!, "com.jetbrains.rdserver.editors.BackendEditorHostKtKt")
  }

  @Test
  fun `a guest's file editor manager in a project stops at its string table`() {
    Main.loadDescriptor()
    val session = ClientProjectSessionImpl(ProjectImpl(Path.of("demo")), ClientAppSessionImpl(ClientId("guest-files")))
    // Asking the project session for the file editor manager service builds the guest's
    // implementation.
    val error = runCatching { session.getService(ClientFileEditorManager::class.java) }.exceptionOrNull()
    assertStopsAtStringTable(error!!, "com.jetbrains.rdserver.fileEditors.GuestFileEditorManager")
  }

  @Test
  fun `a guest's settings host stops at its string table`() {
    val error = runCatching { BackendRemoteSettingsHost(Lifetime.Eternal, null, ClientAppSessionImpl(ClientId("guest-settings"))) }
    assertStopsAtStringTable(error.exceptionOrNull()!!, "com.jetbrains.rdserver.options.BackendRemoteSettingsHost")
  }
}
