// Stand-in for the IDE platform's markup model listener: told of highlighters added and removed.
package com.intellij.openapi.editor.impl.event

import com.intellij.openapi.editor.ex.RangeHighlighterEx

interface MarkupModelListener {
  fun afterAdded(highlighter: RangeHighlighterEx) {}

  fun afterRemoved(highlighter: RangeHighlighterEx) {}
}
