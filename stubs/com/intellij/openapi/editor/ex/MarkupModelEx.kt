// Stand-in for the IDE platform's extended markup model and highlighter: adding, finding and removing highlighters, with listeners.
package com.intellij.openapi.editor.ex

import com.intellij.openapi.Disposable
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.colors.TextAttributesKey
import com.intellij.openapi.editor.impl.event.MarkupModelListener
import com.intellij.openapi.editor.markup.CustomHighlighterRenderer
import com.intellij.openapi.editor.markup.HighlighterTargetArea
import com.intellij.openapi.editor.markup.MarkupModel
import com.intellij.openapi.editor.markup.RangeHighlighter

interface RangeHighlighterEx : RangeHighlighter {
  val document: Document
  val startOffset: Int
  val endOffset: Int
  var customRenderer: CustomHighlighterRenderer?
  var textAttributesKey: TextAttributesKey?

  fun dispose()
}

interface MarkupModelEx : MarkupModel {
  fun addRangeHighlighterAndChangeAttributes(
    textAttributesKey: TextAttributesKey?, startOffset: Int, endOffset: Int, layer: Int,
    targetArea: HighlighterTargetArea, isPersistent: Boolean, changeAttributesAction: (RangeHighlighterEx) -> Unit
  ): RangeHighlighterEx

  /** Hands each highlighter overlapping the range to [processor] until it answers false; false if it stopped. */
  fun processRangeHighlightersOverlappingWith(start: Int, end: Int, processor: (RangeHighlighterEx) -> Boolean): Boolean

  fun addMarkupModelListener(parent: Disposable, listener: MarkupModelListener)
}
