// Stand-in for the IDE platform's fluent iterable: skip, filter, find and first (null when empty), evaluated lazily.
package com.intellij.util.containers

class JBIterable<E>(private val source: Iterable<E>) : Iterable<E> {
  override fun iterator(): Iterator<E> = source.iterator()

  fun skip(count: Int): JBIterable<E> = JBIterable(Iterable { source.asSequence().drop(count).iterator() })

  fun filter(condition: (E) -> Boolean): JBIterable<E> = JBIterable(Iterable { source.asSequence().filter(condition).iterator() })

  fun find(condition: (E) -> Boolean): E? = source.firstOrNull(condition)

  fun first(): E? = source.firstOrNull()
}
