// Stand-in for the IDE platform's HTML builder: text (escaped), chunks and line breaks, wrapped in an element.
package com.intellij.openapi.util.text

class HtmlBuilder {
  private val text = StringBuilder()

  fun append(plain: String): HtmlBuilder = apply {
    plain.forEach { text.append(when (it) { '<' -> "&lt;"; '>' -> "&gt;"; '&' -> "&amp;"; else -> it }) }
  }

  fun append(chunk: HtmlChunk): HtmlBuilder = apply { text.append(chunk) }

  fun br(): HtmlBuilder = apply { text.append("<br/>") }

  fun wrapWith(element: HtmlChunk): HtmlChunk = HtmlChunk.raw(text.toString()).wrapWith(element)
}
