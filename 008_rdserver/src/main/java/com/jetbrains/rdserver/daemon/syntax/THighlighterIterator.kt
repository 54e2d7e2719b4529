package com.jetbrains.rdserver.daemon.syntax

import com.intellij.openapi.editor.colors.TextAttributesKey

/** Walks a document's highlighters in offset order: the current one's range and attribute keys, then the next. */
interface THighlighterIterator<T> {
  val start: Int
  val end: Int
  val textAttributesKeys: Array<TextAttributesKey>?

  fun atEnd(): Boolean

  fun advance()

  fun getCurrent(): T

  fun dispose()
}
