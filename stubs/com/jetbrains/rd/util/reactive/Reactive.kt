// Stand-in for the remote protocol library's reactive values: a property holding a value and a list holding what is added.
package com.jetbrains.rd.util.reactive

interface IViewableList<T> : List<T>

class ViewableList<T>(private val storage: MutableList<T> = java.util.concurrent.CopyOnWriteArrayList()) :
  IViewableList<T>, List<T> by storage {
  fun add(element: T): Boolean = storage.add(element)

  fun remove(element: T): Boolean = storage.remove(element)
}

class Property<T>(@Volatile var value: T)
