// Stand-in for the IDE platform's UI settings: the text antialiasing a graphics is set up with.
package com.intellij.ide.ui

import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.RenderingHints

class UISettings {
  companion object {
    @JvmStatic
    fun setupAntialiasing(g: Graphics) {
      (g as? Graphics2D)?.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON)
    }
  }
}
