// Stand-in for the IDE platform's per-project record of where this user's focus is (the active tool window).
package com.jetbrains.rd.platform.codeWithMe.focus

import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project

class UserFocusManager {
  @Volatile
  var currentActiveToolWindowId: String? = null

  companion object {
    fun getInstance(project: Project): UserFocusManager = project.service()
  }
}
