// Stand-in for the IDE platform's tool-window manager: the host's tool windows by id, each shown in its decorator; their anchors, types and content layouts, and the factory that fills a tool window.
package com.intellij.openapi.wm

import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.toolWindow.InternalDecoratorImpl
import javax.swing.JComponent

class ToolWindow(val id: String, val component: JComponent) {
  private val decorator = InternalDecoratorImpl().apply { add(component); isVisible = false }

  val isVisible: Boolean
    get() = decorator.isVisible

  var isShowStripeButton: Boolean = true

  /** The tool window's content manager, once one was made for it. */
  var contentManagerIfCreated: com.intellij.ui.content.ContentManager? = null

  fun show() {
    decorator.isVisible = true
  }
}

open class ToolWindowManager {
  private val toolWindows = java.util.concurrent.ConcurrentHashMap<String, ToolWindow>()

  fun getToolWindow(id: String): ToolWindow? = toolWindows[id]

  /** Registers the host's tool window [id] showing [component]; it stays hidden until it is shown. */
  fun registerToolWindow(id: String, component: JComponent): ToolWindow = ToolWindow(id, component).also { toolWindows[id] = it }

  val toolWindowIds: Array<String>
    get() = toolWindows.keys.toTypedArray()

  companion object {
    fun getInstance(project: Project): ToolWindowManager = project.service()
  }
}

class ToolWindowAnchor private constructor(val name: String) {
  override fun toString(): String = name

  companion object {
    @JvmField val TOP = ToolWindowAnchor("top")
    @JvmField val LEFT = ToolWindowAnchor("left")
    @JvmField val BOTTOM = ToolWindowAnchor("bottom")
    @JvmField val RIGHT = ToolWindowAnchor("right")
  }
}

enum class ToolWindowType { DOCKED, FLOATING, SLIDING, WINDOWED }

enum class ToolWindowContentUiType { TABBED, COMBO }

/** Fills a tool window: decides if it is available, sets it up, creates its content, and manages it while it lives. */
interface ToolWindowFactory {
  fun shouldBeAvailable(project: Project): Boolean = true

  fun init(toolWindow: com.intellij.openapi.wm.ex.ToolWindowEx) {}

  suspend fun manage(toolWindow: com.intellij.openapi.wm.ex.ToolWindowEx, toolWindowManager: ToolWindowManager) {}

  fun createToolWindowContent(project: Project, toolWindow: com.intellij.openapi.wm.ex.ToolWindowEx)
}
