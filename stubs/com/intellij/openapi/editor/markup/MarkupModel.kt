// Stand-in for the IDE platform's markup model: the range highlighters of a document, drawn over its text.
package com.intellij.openapi.editor.markup

import com.intellij.openapi.editor.Document

interface MarkupModel {
  val document: Document
}

/** Which part of the text a highlighter covers. */
enum class HighlighterTargetArea { EXACT_RANGE, LINES_IN_RANGE }

/** Draws a highlighter in the platform's editor. */
interface CustomHighlighterRenderer
