// Stand-in for the IDE platform's editor, its caret model and the per-client editor manager (which client an editor belongs to); its markup (highlighters) is in markup/.
package com.intellij.openapi.editor

import com.intellij.codeWithMe.ClientId

interface Editor {
  val isDisposed: Boolean
  val caretModel: CaretModel

  /** The project the editor belongs to; none for an editor outside a project. */
  val project: com.intellij.openapi.project.Project? get() = null

  val document: Document get() = throw UnsupportedOperationException("this editor shows no document")

  val markupModel: com.intellij.openapi.editor.markup.MarkupModel get() = throw UnsupportedOperationException("this editor has no markup")
}

/** Where an editor's caret is. */
interface CaretModel {
  val offset: Int
}

object ClientEditorManager {
  private val owners = java.util.concurrent.ConcurrentHashMap<Editor, ClientId>()

  @JvmStatic
  fun getClientId(editor: Editor): ClientId? = owners[editor]
}
