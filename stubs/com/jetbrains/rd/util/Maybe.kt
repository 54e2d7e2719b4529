// Stand-in for the remote protocol library's optional value: nothing, or just a value.
package com.jetbrains.rd.util

sealed class Maybe<out T> {
  object None : Maybe<Nothing>()

  data class Just<out T>(val value: T) : Maybe<T>()

  val asNullable: T?
    get() = (this as? Just<T>)?.value
}
