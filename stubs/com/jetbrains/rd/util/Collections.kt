// Stand-in for the protocol library's collection helpers: a map entry that lives as long as a lifetime (in a map, or a viewable map).
package com.jetbrains.rd.util

import com.jetbrains.rd.util.lifetime.Lifetime

/** Puts [value] under [key], which must be absent, and removes it when [lifetime] ends. */
fun <K, V> MutableMap<K, V>.addUnique(lifetime: Lifetime, key: K, value: V) {
  require(!containsKey(key)) { "Key is already present: $key" }
  put(key, value)
  lifetime.onTermination { remove(key) }
}

/** Puts [value] under [key] and removes it when [lifetime] ends. */
fun <K : Any, V : Any> com.jetbrains.rd.util.reactive.ViewableMap<K, V>.put(lifetime: Lifetime, key: K, value: V) {
  put(key, value)
  lifetime.onTermination { remove(key) }
}

/** Adds [value], which must be absent, to the list and removes it when [lifetime] ends. */
fun <T> com.jetbrains.rd.util.reactive.ViewableList<T>.addUnique(lifetime: Lifetime, value: T) {
  require(!contains(value)) { "Element is already present: $value" }
  add(value)
  lifetime.onTermination { remove(value) }
}
