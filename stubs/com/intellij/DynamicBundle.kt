// Stand-in for the IDE platform's message bundles: a resource bundle, with `!key!` for a key it lacks.
package com.intellij

import java.text.MessageFormat
import java.util.MissingResourceException
import java.util.ResourceBundle

open class DynamicBundle(private val path: String) {
  private val bundle: ResourceBundle? by lazy {
    try {
      ResourceBundle.getBundle(path, java.util.Locale.getDefault(), javaClass.classLoader)
    }
    catch (e: MissingResourceException) {
      null
    }
  }

  fun getMessage(key: String, vararg params: Any?): String {
    val pattern = bundle?.takeIf { it.containsKey(key) }?.getString(key) ?: return "!$key!"
    return if (params.isEmpty()) pattern else MessageFormat.format(pattern, *params)
  }
}
