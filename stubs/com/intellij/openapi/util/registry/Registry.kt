// Stand-in for the IDE platform's registry of advanced settings: a key's value is read from the system property of that name.
package com.intellij.openapi.util.registry

import java.util.MissingResourceException

object Registry {
  @JvmStatic
  fun intValue(key: String): Int =
    (System.getProperty(key) ?: throw MissingResourceException("Registry key $key is not set", Registry::class.java.name, key)).toInt()

  /** The key's value, or [defaultValue] when it is not set; kept within [minValue]..[maxValue]. */
  @JvmStatic
  fun intValue(key: String, defaultValue: Int, minValue: Int, maxValue: Int): Int =
    (System.getProperty(key)?.toIntOrNull() ?: defaultValue).coerceIn(minValue, maxValue)

  @JvmStatic
  fun get(key: String): RegistryValue = RegistryValue(key)

  @JvmStatic
  fun `is`(key: String): Boolean =
    (System.getProperty(key) ?: throw MissingResourceException("Registry key $key is not set", Registry::class.java.name, key)).toBoolean()
}

/** A registry key's value, read from the system property of that name. */
class RegistryValue(private val key: String) {
  private fun text(): String =
    System.getProperty(key) ?: throw MissingResourceException("Registry key $key is not set", Registry::class.java.name, key)

  fun asBoolean(): Boolean = text().toBoolean()

  fun asInteger(): Int = text().toInt()

  private val listeners = java.util.concurrent.CopyOnWriteArrayList<RegistryValueListener>()

  /** Keeps [listener] until [parent] is disposed. */
  fun addListener(listener: RegistryValueListener, parent: com.intellij.openapi.Disposable) {
    listeners.add(listener)
    com.intellij.openapi.util.Disposer.register(parent) { listeners.remove(listener) }
  }

  /** The colour written as `#rrggbb`, or [defaultValue] when the key is unset or holds no colour. */
  fun asColor(defaultValue: java.awt.Color?): java.awt.Color? =
    System.getProperty(key)?.let { runCatching { java.awt.Color.decode(it) }.getOrNull() } ?: defaultValue
}

interface RegistryValueListener {
  fun afterValueChanged(value: RegistryValue) {}
}
