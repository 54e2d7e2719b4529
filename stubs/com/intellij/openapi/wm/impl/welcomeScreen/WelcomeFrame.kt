// Stand-in for the IDE platform's welcome frame: shown when no project is open.
package com.intellij.openapi.wm.impl.welcomeScreen

import com.intellij.openapi.project.ProjectManager

object WelcomeFrame {
  @Volatile
  var isShown: Boolean = false
    private set

  @JvmStatic
  fun showIfNoProjectOpened() {
    if (ProjectManager.getInstance().openProjects.isEmpty()) isShown = true
  }
}
