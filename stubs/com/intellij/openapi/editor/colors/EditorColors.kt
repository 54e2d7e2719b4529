// Stand-in for the IDE platform's editor colours: attribute keys, a scheme of attributes per key (the stand-in host sets
// none), its manager.
package com.intellij.openapi.editor.colors

import com.intellij.openapi.editor.markup.TextAttributes
import java.util.concurrent.ConcurrentHashMap

class TextAttributesKey private constructor(val externalName: String) {
  override fun toString(): String = externalName

  companion object {
    private val keys = ConcurrentHashMap<String, TextAttributesKey>()

    @JvmStatic
    fun createTextAttributesKey(externalName: String): TextAttributesKey = keys.computeIfAbsent(externalName) { TextAttributesKey(it) }

    @JvmStatic
    fun getAllKeys(): List<TextAttributesKey> = keys.values.toList()
  }
}

object CodeInsightColors {
  @JvmField
  val HYPERLINK_ATTRIBUTES: TextAttributesKey = TextAttributesKey.createTextAttributesKey("HYPERLINK_ATTRIBUTES")

  @JvmField
  val FOLLOWED_HYPERLINK_ATTRIBUTES: TextAttributesKey = TextAttributesKey.createTextAttributesKey("FOLLOWED_HYPERLINK_ATTRIBUTES")
}

class EditorColorsScheme {
  /**
   * Always null in this stub, where the platform's scheme gives the attributes it defines for the
   * key.
   */
  fun getAttributes(key: TextAttributesKey): TextAttributes? = null
}

class EditorColorsManager private constructor() {
  val globalScheme: EditorColorsScheme = EditorColorsScheme()

  companion object {
    private val instance = EditorColorsManager()

    @JvmStatic
    fun getInstance(): EditorColorsManager = instance
  }
}
