// Stand-in for the remote protocol library's reactive primitives: sources, signals, properties, schedulers, and flowing values on.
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

  /** Hands each value to [handler] with a lifetime that ends when the value changes or [lifetime] ends. */
  fun view(lifetime: Lifetime, handler: (Lifetime, T) -> Unit) {
    var current: com.jetbrains.rd.util.lifetime.LifetimeDefinition? = null
    advise(lifetime) { value ->
      current?.terminate()
      current = lifetime.createNested().also { handler(it, value) }
    }
  }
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

/** Passes each value of this property on to [target], while [lifetime] lives. */
fun <T> IPropertyView<T>.flowInto(lifetime: Lifetime, target: IProperty<in T>) = advise(lifetime) { target.set(it) }

/** Runs [action] each time the value becomes true, with a lifetime that ends when it turns false or [lifetime] ends. */
fun IPropertyView<Boolean>.whenTrue(lifetime: Lifetime, action: (Lifetime) -> Unit) {
  var current: com.jetbrains.rd.util.lifetime.LifetimeDefinition? = null
  advise(lifetime) { value ->
    current?.terminate()
    current = if (value) lifetime.createNested().also(action) else null
  }
}

/** Runs [action] each time the value becomes false, with a lifetime that ends when it turns true or [lifetime] ends. */
fun IPropertyView<Boolean>.whenFalse(lifetime: Lifetime, action: (Lifetime) -> Unit) {
  var current: com.jetbrains.rd.util.lifetime.LifetimeDefinition? = null
  advise(lifetime) { value ->
    current?.terminate()
    current = if (!value) lifetime.createNested().also(action) else null
  }
}

interface IViewableList<T> : List<T> {
  fun advise(lifetime: Lifetime, handler: (ViewableList.Event<T>) -> Unit)

  /** Hands each element (with its index) to [handler] with a lifetime that ends when it is removed or [lifetime] ends. */
  fun view(lifetime: Lifetime, handler: (Lifetime, Int, T) -> Unit) {
    val lifetimes = java.util.ArrayList<com.jetbrains.rd.util.lifetime.LifetimeDefinition>()
    forEachIndexed { index, element -> lifetimes.add(lifetime.createNested().also { handler(it, index, element) }) }
    advise(lifetime) {
      if (it is ViewableList.Event.Add) lifetimes.add(it.index, lifetime.createNested().also { lt -> handler(lt, it.index, it.element) })
      else lifetimes.removeAt(it.index).terminate()
    }
  }

  /** Hands each element added or removed to [handler], with the kind of change and its index. */
  fun adviseAddRemove(lifetime: Lifetime, handler: (AddRemove, Int, T) -> Unit) = advise(lifetime) {
    handler(if (it is ViewableList.Event.Add) AddRemove.Add else AddRemove.Remove, it.index, it.element)
  }
}

enum class AddRemove { Add, Remove }



/** Hands the first change of the list to [handler], once. */
fun <T> IViewableList<T>.adviseOnce(lifetime: Lifetime, handler: (ViewableList.Event<T>) -> Unit) {
  val once = lifetime.createNested()
  advise(once) { if (once.isAlive) { once.terminate(); handler(it) } }
}

/** Keeps [target] holding this list's elements, converted, in the same order, while [lifetime] lives. */
fun <T, R> IViewableList<T>.flowInto(lifetime: Lifetime, target: ViewableList<R>, converter: (T) -> R) {
  forEachIndexed { index, element -> target.add(index, converter(element)) }
  advise(lifetime) { if (it is ViewableList.Event.Add) target.add(it.index, converter(it.element)) else target.removeAt(it.index) }
}


/** Sets [value] and clears it when [lifetime] ends (if it still holds it). */
fun <T : Any> IProperty<T?>.setValue(lifetime: Lifetime, value: T) {
  set(value)
  lifetime.onTermination { if (this.value == value) set(null) }
}

/** A list that tells its advised handlers of each element added or removed. */
class ViewableList<T>(private val storage: MutableList<T> = java.util.concurrent.CopyOnWriteArrayList()) :
  IViewableList<T>, List<T> by storage {
  sealed class Event<T>(val index: Int, val element: T) {
    class Add<T>(index: Int, element: T) : Event<T>(index, element)
    class Remove<T>(index: Int, element: T) : Event<T>(index, element)
  }

  private val changes = Signal<Event<T>>()

  override fun advise(lifetime: Lifetime, handler: (Event<T>) -> Unit) = changes.advise(lifetime, handler)

  fun add(element: T): Boolean = storage.add(element).also { changes.fire(Event.Add(storage.size - 1, element)) }

  fun add(index: Int, element: T) = storage.add(index, element).also { changes.fire(Event.Add(index, element)) }

  fun addAll(elements: Collection<T>): Boolean = elements.toList().map { add(it) }.any { it }

  fun removeAt(index: Int): T = storage.removeAt(index).also { changes.fire(Event.Remove(index, it)) }

  fun remove(element: T): Boolean {
    val index = storage.indexOf(element)
    if (index < 0) return false
    removeAt(index)
    return true
  }

  fun clear() {
    while (storage.isNotEmpty()) removeAt(storage.size - 1)
  }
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

/** Hands on each value that is not null. */
fun <T : Any> ISource<T?>.adviseNotNull(lifetime: Lifetime, handler: (T) -> Unit) = advise(lifetime) { if (it != null) handler(it) }

/** Sets [target] to each value, converted, while [lifetime] lives. */
fun <T, R> ISource<T>.flowInto(lifetime: Lifetime, target: IProperty<R>, converter: (T) -> R) = advise(lifetime) { target.set(converter(it)) }

/** Hands on each value that is not null with a lifetime that ends when the value changes or [lifetime] ends. */
fun <T : Any> ISource<T?>.viewNotNull(lifetime: Lifetime, handler: (Lifetime, T) -> Unit) {
  var current: com.jetbrains.rd.util.lifetime.LifetimeDefinition? = null
  advise(lifetime) { value ->
    current?.terminate()
    current = value?.let { lifetime.createNested().also { nested -> handler(nested.lifetime, it) } }
  }
}
