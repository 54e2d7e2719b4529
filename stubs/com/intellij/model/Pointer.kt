// Stand-in for the IDE platform's pointer: a handle that gives back its object.
package com.intellij.model

interface Pointer<T> {
  fun dereference(): T?
}
