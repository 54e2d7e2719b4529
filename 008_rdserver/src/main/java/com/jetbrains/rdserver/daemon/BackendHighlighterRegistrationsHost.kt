package com.jetbrains.rdserver.daemon

import com.intellij.openapi.editor.colors.TextAttributesKey
import com.jetbrains.rd.ide.model.HighlighterPropertiesModel
import com.jetbrains.rd.ide.model.TextAttributesKeyModel

/** Highlighters sent to a client: their properties and attribute keys as protocol models. */
object BackendHighlighterRegistrationsHost {
  /** A highlighter of [key] with the default properties: it does not grow at its ends and marks no error stripe. */
  @Suppress("UNUSED_PARAMETER")
  fun createDefaultProperties(key: TextAttributesKey): HighlighterPropertiesModel =
    HighlighterPropertiesModel(greedyToLeft = false, greedyToRight = false, thinErrorStripeMark = false)
}

fun TextAttributesKey.toModel(): TextAttributesKeyModel = TextAttributesKeyModel(externalName)
