// Stand-in for the IDE platform's console hyperlink support: the text of a document line.
package com.intellij.execution.impl

import com.intellij.openapi.editor.Document

object EditorHyperlinkSupport {
  @JvmStatic
  fun getLineText(document: Document, lineNumber: Int, includeEol: Boolean): String {
    val end = if (includeEol && lineNumber + 1 < document.lineCount) document.getLineStartOffset(lineNumber + 1) else document.getLineEndOffset(lineNumber)
    return document.text.substring(document.getLineStartOffset(lineNumber), end)
  }
}
