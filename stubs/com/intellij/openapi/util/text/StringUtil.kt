// Stand-in for the IDE platform's string helpers: whether a text is null or empty.
package com.intellij.openapi.util.text

object StringUtil {
  @JvmStatic
  fun isEmpty(text: String?): Boolean = text.isNullOrEmpty()
}
