package com.intellij.cwm.plugin.common.telephony

import com.intellij.openapi.project.Project
import java.util.concurrent.CopyOnWriteArrayList

/** Opens the call window of a project; remembers the projects whose window is open. */
object OpenCallWindowAction {
  val openWindows = CopyOnWriteArrayList<Project>()

  fun openCallWindow(project: Project) {
    openWindows.addIfAbsent(project)
  }
}
