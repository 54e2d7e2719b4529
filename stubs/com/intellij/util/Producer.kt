// Stand-in for the IDE platform's one-method producer interface.
package com.intellij.util

fun interface Producer<T> {
  fun produce(): T
}
