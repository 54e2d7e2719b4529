// Stand-in for the IDE platform's collection helpers.
package com.intellij.util.containers

import java.util.Collections
import java.util.WeakHashMap

object ContainerUtil {
  /** A set that holds its elements weakly. */
  @JvmStatic
  fun <T> createWeakSet(): MutableSet<T> = Collections.newSetFromMap(WeakHashMap())
}
