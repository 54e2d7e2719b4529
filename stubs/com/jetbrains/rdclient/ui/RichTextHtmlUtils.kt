// Stand-in for the IDE platform frontend's rich-text HTML helper; the stand-in's text carries no attributed parts to
// highlight, so the HTML is given back as it came.
package com.jetbrains.rdclient.ui

object RichTextHtmlUtils {
  fun highlightAttributedParts(html: String): String = html
}
