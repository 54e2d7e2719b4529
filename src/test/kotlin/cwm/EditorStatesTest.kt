package cwm

import com.intellij.codeWithMe.ClientId
import com.intellij.idea.ClientAppSessionImpl
import com.intellij.openapi.editor.CaretModel
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.impl.DocumentImpl
import com.jetbrains.rdserver.document.BackendDocumentHost
import com.jetbrains.rdserver.editors.BackendEditorHost
import com.jetbrains.rdserver.editors.getEditorStates
import com.jetbrains.rdserver.options.BackendRemoteSettingsHost
import com.jetbrains.rd.util.lifetime.Lifetime
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Test

class EditorStatesTest {
  @Test
  fun `sending a guest's editor states stops at the file's string table`() {
    val session = ClientAppSessionImpl(ClientId("guest-editors"))
    val documentId = BackendDocumentHost.getInstance(session).createId(DocumentImpl("fun main() {}"))
    val editor = object : Editor {
      override val isDisposed = false
      override val caretModel = object : CaretModel { override val offset = 4 }
    }
    val id = BackendEditorHost.getInstance(session).bindEditor(editor, documentId)
    val error = runCatching { runBlocking { session.getEditorStates(listOf(id)) } }.exceptionOrNull()
    assertStopsAtStringTable(error!!, "com.jetbrains.rdserver.editors.BackendEditorHostKtKt")
  }

  @Test
  fun `a guest's settings host stops at its string table`() {
    val error = runCatching { BackendRemoteSettingsHost(Lifetime.Eternal, null, ClientAppSessionImpl(ClientId("guest-settings"))) }
    assertStopsAtStringTable(error.exceptionOrNull()!!, "com.jetbrains.rdserver.options.BackendRemoteSettingsHost")
  }
}
