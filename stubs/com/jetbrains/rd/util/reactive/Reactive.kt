// Stand-in for the remote protocol library's reactive primitives: sources, signals, properties, schedulers.
package com.jetbrains.rd.util.reactive

import com.jetbrains.rd.util.Maybe
import com.jetbrains.rd.util.lifetime.Lifetime
import java.util.concurrent.CopyOnWriteArrayList

interface ISource<out T> {
  fun advise(lifetime: Lifetime, handler: (T) -> Unit)
}

interface IPropertyView<out T> : ISource<T> {
  val value: T
  val change: ISource<T>
}

interface IProperty<T> : IPropertyView<T> {
  override var value: T

  fun set(newValue: T)
}

/** Hands each value to [handler] together with the one before it (none for the first). */
fun <T> IPropertyView<T>.adviseWithPrev(lifetime: Lifetime, handler: (prev: Maybe<T>, cur: T) -> Unit) {
  var prev: Maybe<T> = Maybe.None
  advise(lifetime) { cur ->
    handler(prev, cur)
    prev = Maybe.Just(cur)
  }
}

/** A view of this property's values passed through [f]. */
fun <T, R> IPropertyView<T>.map(f: (T) -> R): IPropertyView<R> = object : IPropertyView<R> {
  override val value: R
    get() = f(this@map.value)
  override val change: ISource<R> = object : ISource<R> {
    override fun advise(lifetime: Lifetime, handler: (R) -> Unit) = this@map.change.advise(lifetime) { handler(f(it)) }
  }

  override fun advise(lifetime: Lifetime, handler: (R) -> Unit) = this@map.advise(lifetime) { handler(f(it)) }
}

interface IViewableList<T> : List<T>

class ViewableList<T>(private val storage: MutableList<T> = java.util.concurrent.CopyOnWriteArrayList()) :
  IViewableList<T>, List<T> by storage {
  fun add(element: T): Boolean = storage.add(element)

  fun remove(element: T): Boolean = storage.remove(element)
}

/** Holds a value; advised handlers get the current value and every later one. */
class Property<T>(initial: T) : IProperty<T> {
  private val changes = Signal<T>()

  @Volatile
  override var value: T = initial
    set(newValue) {
      field = newValue
      changes.fire(newValue)
    }

  override val change: ISource<T>
    get() = changes

  override fun set(newValue: T) {
    value = newValue
  }

  override fun advise(lifetime: Lifetime, handler: (T) -> Unit) {
    handler(value)
    changes.advise(lifetime, handler)
  }
}
