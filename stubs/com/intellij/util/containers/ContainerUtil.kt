// Stand-in for the IDE platform's collection helpers.
package com.intellij.util.containers

import java.util.Collections
import java.util.WeakHashMap
import java.util.function.Predicate

object ContainerUtil {
  /** A set that holds its elements weakly. */
  @JvmStatic
  fun <T> createWeakSet(): MutableSet<T> = Collections.newSetFromMap(WeakHashMap())

  /** The first element that meets the condition, or null. */
  @JvmStatic
  fun <T> find(iterable: Iterable<T>, condition: Predicate<in T>): T? = iterable.firstOrNull { condition.test(it) }

  @JvmStatic
  fun <T> exists(iterable: Iterable<T>, condition: Predicate<in T>): Boolean = iterable.any { condition.test(it) }
}
