// Stand-in for the IDE platform's text attributes: a font style and a foreground colour.
package com.intellij.ui

import java.awt.Color

class SimpleTextAttributes(val style: Int, val fgColor: Color?) {
  companion object {
    const val STYLE_PLAIN: Int = 0

    @JvmField val GRAY_ATTRIBUTES: SimpleTextAttributes = SimpleTextAttributes(STYLE_PLAIN, Color.GRAY)
  }
}
