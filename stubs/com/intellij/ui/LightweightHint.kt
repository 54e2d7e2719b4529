// Stand-in for the IDE platform's lightweight hint: a component laid over another one's area until it is hidden.
package com.intellij.ui

import javax.swing.JComponent

class LightweightHint(val component: JComponent) {
  val isVisible: Boolean
    get() = component.parent != null

  fun hide() {
    val parent = component.parent ?: return
    parent.remove(component)
    parent.repaint()
  }
}
