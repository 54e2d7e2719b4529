// Stand-in for the IDE platform's theme-aware colour (one colour for every theme here).
package com.intellij.ui

import java.awt.Color

class JBColor(regular: Color) : Color(regular.rgb, true) {
  companion object {
    @JvmField
    val MAGENTA: JBColor = JBColor(Color.MAGENTA)

    @JvmField
    val GRAY: JBColor = JBColor(Color.GRAY)

    /** The colour of borders between panels. */
    @JvmStatic
    fun border(): Color = GRAY
  }
}
