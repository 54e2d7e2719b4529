// Stand-in for the IDE platform's font layout service: the replaceable instance that measures text.
package com.intellij.openapi.editor.impl.view

abstract class FontLayoutService {
  /** The glyphs of [chars] from [start] to [end] in [font], laid out right to left when [isRtl]. */
  open fun layoutGlyphVector(font: java.awt.Font, context: java.awt.font.FontRenderContext, chars: CharArray, start: Int, end: Int,
                             isRtl: Boolean): java.awt.font.GlyphVector =
    font.layoutGlyphVector(context, chars, start, end, if (isRtl) java.awt.Font.LAYOUT_RIGHT_TO_LEFT else java.awt.Font.LAYOUT_LEFT_TO_RIGHT)

  companion object {
    private var instance: FontLayoutService = object : FontLayoutService() {}

    @JvmStatic
    fun getInstance(): FontLayoutService = instance

    @JvmStatic
    fun setInstance(service: FontLayoutService) {
      instance = service
    }
  }
}
