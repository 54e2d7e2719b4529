// Stand-in for the IDE platform's UI helpers: simple panels and a window's foster parent.
package com.intellij.util.ui

import java.awt.BorderLayout
import java.awt.Component
import java.awt.Window
import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.RootPaneContainer

object JBUI {
  object Panels {
    /** A border-layout panel with [content] in the centre. */
    @JvmStatic
    fun simplePanel(content: Component): JPanel = JPanel(BorderLayout()).apply { add(content, BorderLayout.CENTER) }
  }
}

object UIUtil {
  private const val FOSTER_PARENT = "JComponent.fosterParent"

  /** Records [parent] as the logical parent of [window] (on its root pane). */
  @JvmStatic
  fun setFosterParent(window: Window, parent: Component?) {
    ((window as? RootPaneContainer)?.rootPane as JComponent?)?.putClientProperty(FOSTER_PARENT, parent)
  }
}
