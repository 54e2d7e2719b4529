// Stand-in for the IDE platform's document: text with line offsets.
package com.intellij.openapi.editor

interface Document {
  val text: String
  val lineCount: Int

  fun getLineStartOffset(line: Int): Int

  fun getLineEndOffset(line: Int): Int
}
