// Stand-in for the IDE platform's editor and the per-client editor manager (which client an editor belongs to).
package com.intellij.openapi.editor

import com.intellij.codeWithMe.ClientId

interface Editor {
  val isDisposed: Boolean
}

object ClientEditorManager {
  private val owners = java.util.concurrent.ConcurrentHashMap<Editor, ClientId>()

  @JvmStatic
  fun getClientId(editor: Editor): ClientId? = owners[editor]
}
