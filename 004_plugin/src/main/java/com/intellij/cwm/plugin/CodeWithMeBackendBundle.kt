/*
 * Looks up host-side texts in messages.CodeWithMeBackendBundle.
 */
package com.intellij.cwm.plugin

import com.intellij.DynamicBundle

/** The plug-in's host-side messages. */
object CodeWithMeBackendBundle : DynamicBundle("messages.CodeWithMeBackendBundle") {
  /**
   * JvmStatic lets Java call it statically.
   */
  @JvmStatic
  fun message(key: String, vararg params: Any?): String = getMessage(key, *params)
}
