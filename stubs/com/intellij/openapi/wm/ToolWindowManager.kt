// Stand-in for the IDE platform's tool-window manager: tool windows registered by id, each shown in its decorator.
package com.intellij.openapi.wm

import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.toolWindow.InternalDecoratorImpl
import java.util.concurrent.ConcurrentHashMap
import javax.swing.JComponent

class ToolWindow(val id: String, val component: JComponent) {
  private val decorator = InternalDecoratorImpl().apply { add(component) }

  val isVisible: Boolean
    get() = decorator.isVisible && decorator.isShowing

  fun show() {
    decorator.isVisible = true
  }
}

class ToolWindowManager {
  private val toolWindows = ConcurrentHashMap<String, ToolWindow>()

  fun registerToolWindow(id: String, component: JComponent): ToolWindow = toolWindows.getOrPut(id) { ToolWindow(id, component) }

  fun getToolWindow(id: String): ToolWindow? = toolWindows[id]

  companion object {
    fun getInstance(project: Project): ToolWindowManager = project.service()
  }
}
