// Stand-in for the IDE platform's theme-aware colour (one colour for every theme here).
package com.intellij.ui

import java.awt.Color
import javax.swing.UIManager

class JBColor(regular: Color) : Color(regular.rgb, true) {
  /** [dark] would be the dark theme's colour; the one theme here is the light one. */
  constructor(regular: Color, @Suppress("UNUSED_PARAMETER") dark: Color) : this(regular)

  companion object {
    @JvmField
    val PINK: JBColor = JBColor(Color.PINK)

    /** The theme's colour named [name] (UIManager), else [default]. */
    @JvmStatic
    fun namedColor(name: String, default: Color): JBColor = JBColor(javax.swing.UIManager.getColor(name) ?: default)

    @JvmField
    val MAGENTA: JBColor = JBColor(Color.MAGENTA)

    @JvmField
    val GRAY: JBColor = JBColor(Color.GRAY)

    /** The colour of borders between panels. */
    @JvmStatic
    fun border(): Color = GRAY

    /** The background of panels: the look and feel's, else white. */
    @JvmStatic
    fun background(): Color = UIManager.getColor("Panel.background") ?: Color.WHITE
  }
}
