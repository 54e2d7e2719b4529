// Stand-in for the IDE platform's editor colours: attribute keys, a scheme holding attributes per key, its manager.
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
  private val attributes = ConcurrentHashMap<TextAttributesKey, TextAttributes>()

  fun getAttributes(key: TextAttributesKey): TextAttributes? = attributes[key]

  fun setAttributes(key: TextAttributesKey, value: TextAttributes) {
    attributes[key] = value
  }
}

class EditorColorsManager private constructor() {
  val globalScheme: EditorColorsScheme = EditorColorsScheme()

  companion object {
    private val instance = EditorColorsManager()

    @JvmStatic
    fun getInstance(): EditorColorsManager = instance
  }
}
