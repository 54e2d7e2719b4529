// Stand-in for the IDE platform's per-project record of where each user's focus is (the editor and the active tool
// window), read and written for the current client.
package com.jetbrains.rd.platform.codeWithMe.focus

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.components.service
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import java.util.concurrent.ConcurrentHashMap

class UserFocusManager {
  private val editors = ConcurrentHashMap<ClientId, Editor>()
  private val toolWindowIds = ConcurrentHashMap<ClientId, String>()

  var currentEditor: Editor?
    get() = editors[ClientId.current]
    set(value) = record(editors, value)

  var currentActiveToolWindowId: String?
    get() = toolWindowIds[ClientId.current]
    set(value) = record(toolWindowIds, value)

  private fun <T : Any> record(focus: ConcurrentHashMap<ClientId, T>, value: T?) {
    if (value == null) focus.remove(ClientId.current) else focus[ClientId.current] = value
  }

  companion object {
    fun getInstance(project: Project): UserFocusManager = project.service()
  }
}
