// Stand-in for the IDE platform's editor, its caret model and the per-client editor manager (which client an editor belongs to).
package com.intellij.openapi.editor

import com.intellij.codeWithMe.ClientId

interface Editor {
  val isDisposed: Boolean
  val caretModel: CaretModel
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
