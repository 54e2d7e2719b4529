package com.jetbrains.rdserver.filters

import com.intellij.openapi.editor.colors.EditorColorsScheme
import com.intellij.openapi.editor.colors.TextAttributesKey
import com.intellij.openapi.editor.markup.TextAttributes

/** The key whose attributes in [scheme] are [attributes], so the client can show them its own way; null if none is. */
internal fun tryRecoverKey(scheme: EditorColorsScheme, attributes: TextAttributes?): TextAttributesKey? =
  attributes?.let { TextAttributesKey.getAllKeys().firstOrNull { key -> scheme.getAttributes(key) == attributes } }
