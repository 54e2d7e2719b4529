// Stand-in for the IDE platform's text range: a start and end offset.
package com.intellij.openapi.util

data class TextRange(val startOffset: Int, val endOffset: Int)
