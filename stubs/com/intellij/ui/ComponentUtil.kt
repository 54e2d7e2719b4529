// Stand-in for the IDE platform's component helpers and its empty ancestor listener.
package com.intellij.ui

import java.awt.Component
import javax.swing.SwingUtilities
import javax.swing.event.AncestorEvent
import javax.swing.event.AncestorListener

object ComponentUtil {
  /** The nearest ancestor of [component] of type [type]. */
  @JvmStatic
  fun <T> getParentOfType(type: Class<out T>, component: Component?): T? =
    component?.let { type.cast(SwingUtilities.getAncestorOfClass(type, it)) }

  /** The window [component] is in, or the component itself when it is a window. */
  @JvmStatic
  fun getWindow(component: Component?): java.awt.Window? =
    component as? java.awt.Window ?: component?.let { SwingUtilities.getWindowAncestor(it) }
}

open class AncestorListenerAdapter : AncestorListener {
  override fun ancestorAdded(event: AncestorEvent?) {}

  override fun ancestorRemoved(event: AncestorEvent?) {}

  override fun ancestorMoved(event: AncestorEvent?) {}
}
