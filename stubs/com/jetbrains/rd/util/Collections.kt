// Stand-in for the protocol library's collection helpers: a map entry that lives as long as a lifetime.
package com.jetbrains.rd.util

import com.jetbrains.rd.util.lifetime.Lifetime

/** Puts [value] under [key], which must be absent, and removes it when [lifetime] ends. */
fun <K, V> MutableMap<K, V>.addUnique(lifetime: Lifetime, key: K, value: V) {
  require(!containsKey(key)) { "Key is already present: $key" }
  put(key, value)
  lifetime.onTermination { remove(key) }
}
