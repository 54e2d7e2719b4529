// Stand-in for the IDE platform's one-method consumer interface.
package com.intellij.util

fun interface Consumer<T> {
  fun consume(t: T)
}
