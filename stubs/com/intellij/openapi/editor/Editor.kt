// Stand-in for the IDE platform's editor (its caret model, its text component) and the per-client editor manager (which client an editor belongs to).
package com.intellij.openapi.editor

import com.intellij.codeWithMe.ClientId

interface Editor {
  val isDisposed: Boolean
  val caretModel: CaretModel

  /** The component that shows the text; an editor with a view implements it. */
  val contentComponent: javax.swing.JComponent
    get() = throw UnsupportedOperationException("editor without a view: $this")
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
