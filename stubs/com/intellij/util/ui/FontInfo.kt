// Stand-in for the IDE platform's font info: whether a font draws all characters at one width.
package com.intellij.util.ui

import java.awt.Font
import java.awt.font.FontRenderContext

object FontInfo {
  @JvmStatic
  fun isMonospaced(font: Font): Boolean {
    val context = FontRenderContext(null, false, false)
    return font.getStringBounds("i", context).width == font.getStringBounds("W", context).width
  }
}
