// Stand-in for the IDE platform's UI helpers: simple panels, a window's foster parent, component trees, alpha colours.
package com.intellij.util.ui

import java.awt.BorderLayout
import java.awt.Component
import java.awt.Window
import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.RootPaneContainer

object JBUI {
  object Borders {
    /** A line of [color] with the given widths on each side. */
    @JvmStatic
    fun customLine(color: java.awt.Color, top: Int, left: Int, bottom: Int, right: Int): javax.swing.border.Border =
      javax.swing.border.MatteBorder(top, left, bottom, right, color)
  }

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

  /** Walks a component tree. */
  class ComponentTraverser(private val root: Component) {
    /** [root] and its descendants, parents before children. */
    fun preOrderDfsTraversal(): com.intellij.util.containers.JBIterable<Component> =
      com.intellij.util.containers.JBIterable(Iterable { walk(root).iterator() })

    private fun walk(c: Component): Sequence<Component> =
      sequenceOf(c) + ((c as? java.awt.Container)?.components?.asSequence()?.flatMap { walk(it) } ?: emptySequence())
  }

  @JvmStatic
  fun uiTraverser(root: Component): ComponentTraverser = ComponentTraverser(root)

  /** Lays out [component] and every container inside it. */
  @JvmStatic
  fun layoutRecursively(component: Component) {
    component.doLayout()
    (component as? java.awt.Container)?.components?.forEach { layoutRecursively(it) }
  }

  @JvmStatic
  fun toAlpha(color: java.awt.Color, alpha: Int): java.awt.Color = java.awt.Color(color.red, color.green, color.blue, alpha.coerceIn(0, 255))
}
