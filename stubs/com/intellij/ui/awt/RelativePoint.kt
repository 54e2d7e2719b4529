// Stand-in for the IDE platform's RelativePoint: a point given in a component's coordinates.
package com.intellij.ui.awt

import java.awt.Component
import java.awt.Point
import javax.swing.SwingUtilities

class RelativePoint(val component: Component, val point: Point) {
  /** The component and point it was made with. */
  val originalComponent: Component
    get() = component
  val originalPoint: Point
    get() = point

  /** The point in screen coordinates. */
  val screenPoint: Point
    get() = Point(point).also { if (component.isShowing) SwingUtilities.convertPointToScreen(it, component) }
}
