// Stand-in for the IDE platform's rectangle relative to a component: the component's bounds in another one's coordinates.
package com.intellij.ui.awt

import java.awt.Rectangle
import javax.swing.JComponent
import javax.swing.SwingUtilities

class RelativeRectangle(private val component: JComponent) {
  fun getRectangleOn(target: java.awt.Component): Rectangle =
    SwingUtilities.convertRectangle(component, Rectangle(0, 0, component.width, component.height), target)
}
