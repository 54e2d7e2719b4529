package com.jetbrains.rdserver

import com.intellij.ui.SimpleTextAttributes
import com.jetbrains.ide.model.uiautomation.RichText
import com.jetbrains.ide.model.uiautomation.RichTextPart

/** The text as the protocol's rich text, in one part drawn with [attributes]. */
fun String.toRichText(attributes: SimpleTextAttributes): RichText =
  RichText(listOf(RichTextPart(this, attributes.fgColor, attributes.style)))

/** The text as the protocol's rich text, in one plain part. */
fun String.toRichAttributedText(): RichText = RichText(listOf(RichTextPart(this, null, java.awt.Font.PLAIN)))

/** [text] as the protocol's rich text, in one plain part drawn in [foreground] (the default colour if null). */
fun toRichText(text: String, foreground: java.awt.Color?): RichText = RichText(listOf(RichTextPart(text, foreground, java.awt.Font.PLAIN)))
