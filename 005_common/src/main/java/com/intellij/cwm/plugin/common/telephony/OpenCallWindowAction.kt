package com.intellij.cwm.plugin.common.telephony

import com.intellij.openapi.project.Project
import com.intellij.openapi.wm.ToolWindowManager
import javax.swing.JPanel

/** Opens the call window of a project: its tool window, registered on the first call and shown on each. */
object OpenCallWindowAction {
  const val TOOL_WINDOW_ID = "Call"

  @Synchronized
  fun openCallWindow(project: Project) {
    val manager = ToolWindowManager.getInstance(project)
    (manager.getToolWindow(TOOL_WINDOW_ID) ?: manager.registerToolWindow(TOOL_WINDOW_ID, JPanel())).show()
  }
}
