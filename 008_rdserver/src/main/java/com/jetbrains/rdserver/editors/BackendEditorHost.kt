package com.jetbrains.rdserver.editors

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.service
import com.intellij.openapi.editor.Editor
import com.jetbrains.rd.ide.model.RdDocumentId
import com.jetbrains.rd.ide.model.RdEditorCaretState
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rd.ide.requests.ChangeScope
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/** The editors a client shows, each under its text control id, with the synchronizer that sends its state. */
class BackendEditorHost {
  private val synchronizers = ConcurrentHashMap<TextControlId, BackendEditorSynchronizer>()
  private val lastId = AtomicInteger()

  /** Shows [editor] of the document [documentId] to the client: its new text control id. */
  fun bindEditor(editor: Editor, documentId: RdDocumentId): TextControlId =
    TextControlId("editor-${lastId.incrementAndGet()}", documentId).also {
      synchronizers.values.removeIf { s -> s.editor.isDisposed }
      synchronizers[it] = BackendEditorSynchronizer(it, editor)
    }

  fun tryGetSynchronizer(id: TextControlId): BackendEditorSynchronizer? = synchronizers[id]

  /** The id under which [editor] is shown to the client, if it is. */
  fun getTextControlId(editor: Editor): TextControlId? = synchronizers.values.firstOrNull { it.editor === editor }?.textControlId

  companion object {
    fun getInstance(session: ClientAppSession): BackendEditorHost = session.service<BackendEditorHost>()

    /** The synchronizer of [editor] in the host of the client it belongs to. */
    fun getSynchronizer(editor: Editor): BackendEditorSynchronizer? =
      editor.editorHost()?.let { host -> host.getTextControlId(editor)?.let(host::tryGetSynchronizer) }
  }
}

/** Sends one editor's state to the client. */
class BackendEditorSynchronizer(val textControlId: TextControlId, val editor: Editor) {
  /** Where the caret is, as the first caret state the client gets of the editor. */
  context(scope: ChangeScope)
  fun sendInitialCaretState() {
    scope.changes += RdEditorCaretState(textControlId, editor.caretModel.offset)
  }
}
