// Stand-in for the IDE platform's tool-window manager listener: told when a tool window is shown.
package com.intellij.openapi.wm.ex

import com.intellij.openapi.wm.ToolWindow
import com.intellij.util.messages.Topic

interface ToolWindowManagerListener {
  fun toolWindowShown(toolWindow: ToolWindow) {}

  companion object {
    @JvmField val TOPIC: Topic<ToolWindowManagerListener> = Topic("tool windows", ToolWindowManagerListener::class.java)
  }
}
