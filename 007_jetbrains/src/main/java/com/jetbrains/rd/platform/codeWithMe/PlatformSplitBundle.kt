package com.jetbrains.rd.platform.codeWithMe

import com.intellij.DynamicBundle

/** The messages of the platform's split-mode parts (connection widget and others). */
object PlatformSplitBundle : DynamicBundle("messages.PlatformSplitBundle") {
  @JvmStatic
  fun message(key: String, vararg params: Any?): String = getMessage(key, *params)
}
