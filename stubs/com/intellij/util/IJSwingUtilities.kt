// Stand-in for the IDE platform's Swing helpers: re-applies the look and feel to a component tree.
package com.intellij.util

import java.awt.Component
import javax.swing.SwingUtilities

object IJSwingUtilities {
  @JvmStatic
  fun updateComponentTreeUI(component: Component?) {
    if (component != null) SwingUtilities.updateComponentTreeUI(component)
  }
}
