/*
 * Looks up the backend's localized messages by key and fills in parameters.
 */
package com.jetbrains.rdserver

import com.intellij.DynamicBundle

object SplitBackendBundle : DynamicBundle("messages.SplitBackendBundle") {
  @JvmStatic
  fun message(key: String, vararg params: Any?): String = getMessage(key, *params)
}
