package com.intellij.cwm.plugin.common.carets

import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.ex.RangeHighlighterEx
import com.jetbrains.codeWithMe.model.RemoteCaretData

/** A caret another user has in an editor, with the highlighter that shows it there. */
class RemoteCaret(val data: RemoteCaretData, val editor: Editor? = null, val highlighter: RangeHighlighterEx? = null) {
  constructor(editor: Editor, highlighter: RangeHighlighterEx, data: RemoteCaretData) : this(data, editor, highlighter)

  val userName: String
    get() = data.userName
}
