// Stand-in for the remote protocol library's scheduler, signals (and a signal as a flow), optional property and map views.
package com.jetbrains.rd.util.reactive

import com.jetbrains.rd.util.lifetime.Lifetime
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

interface IScheduler {
  val isActive: Boolean

  fun queue(action: () -> Unit)
}

/** Delivers each fired value to the handlers advised while their lifetime lives, through [scheduler] when one is set. */
class Signal<T> : ISource<T> {
  private val handlers = CopyOnWriteArrayList<(T) -> Unit>()

  @Volatile
  var scheduler: IScheduler? = null

  override fun advise(lifetime: Lifetime, handler: (T) -> Unit) {
    if (!lifetime.isAlive) return
    handlers.add(handler)
    lifetime.onTermination { handlers.remove(handler) }
  }

  fun fire(value: T) {
    val deliver = { handlers.forEach { it(value) } }
    scheduler?.queue(deliver) ?: deliver()
  }
}

interface IOptPropertyView<T : Any> {
  val valueOrNull: T?

  fun advise(lifetime: Lifetime, handler: (T) -> Unit)
}

interface IOptProperty<T : Any> : IOptPropertyView<T> {
  fun set(value: T)
}

/** A value that may not be set yet; advised handlers get the current value and every later one. */
class OptProperty<T : Any>() : IOptProperty<T> {
  constructor(initial: T) : this() {
    valueOrNull = initial
  }

  private val changes = Signal<T>()

  @Volatile
  override var valueOrNull: T? = null
    private set

  override fun set(value: T) {
    valueOrNull = value
    changes.fire(value)
  }

  override fun advise(lifetime: Lifetime, handler: (T) -> Unit) {
    valueOrNull?.let(handler)
    changes.advise(lifetime, handler)
  }
}

/** A map whose view handler runs for every entry put, each with a lifetime nested in the view's. */
class ViewableMap<K : Any, V : Any> {
  private val map = java.util.concurrent.ConcurrentHashMap<K, V>()

  val entries: Set<Map.Entry<K, V>>
    get() = map.entries
  private val views = CopyOnWriteArrayList<Pair<Lifetime, (Lifetime, K, V) -> Unit>>()

  fun view(lifetime: Lifetime, handler: (Lifetime, K, V) -> Unit) {
    val view = lifetime to handler
    views.add(view)
    lifetime.onTermination { views.remove(view) }
    map.forEach { (key, value) -> handler(lifetime.createNested(), key, value) }
  }

  fun put(key: K, value: V) {
    map[key] = value
    views.forEach { (lifetime, handler) -> handler(lifetime.createNested(), key, value) }
  }

  operator fun set(key: K, value: V) = put(key, value)

  operator fun get(key: K): V? = map[key]

  fun remove(key: K): V? = map.remove(key)?.also { value -> removals.forEach { it(key, value) } }

  private val removals = CopyOnWriteArrayList<(K, V) -> Unit>()

  /** Tells [handler] of each entry added or removed while [lifetime] lives. */
  fun adviseAddRemove(lifetime: Lifetime, handler: (AddRemove, K, V) -> Unit) {
    val removal: (K, V) -> Unit = { key, value -> handler(AddRemove.Remove, key, value) }
    removals.add(removal)
    lifetime.onTermination { removals.remove(removal) }
    view(lifetime) { _, key, value -> handler(AddRemove.Add, key, value) }
  }

  /** Runs [handler] once when [key] is removed while [lifetime] lives; [modality] is where the platform would run it. */
  fun adviseRemoveItem(lifetime: Lifetime, key: K, modality: com.intellij.openapi.application.ModalityState, handler: () -> Unit) {
    var removal: ((K, V) -> Unit)? = null
    removal = { removed, _ -> if (removed == key) { removals.remove(removal); handler() } }
    removals.add(removal)
    lifetime.onTermination { removals.remove(removal) }
  }
}

/** A signal that carries no value. */
class VoidSignal {
  private val signal = Signal<Unit>()

  fun advise(lifetime: Lifetime, handler: () -> Unit) = signal.advise(lifetime) { handler() }

  fun fire() = signal.fire(Unit)
}

/** The values fired while the flow is collected. */
fun <T> Signal<T>.asFlow(): Flow<T> = callbackFlow {
  val lifetime = Lifetime.Eternal.createNested()
  advise(lifetime) { trySend(it) }
  awaitClose { lifetime.terminate() }
}

/** The value, or [default] while none is set. */
fun <T : Any> IOptPropertyView<T>.valueOrDefault(default: T): T = valueOrNull ?: default

/** Hands the first value (the current one, if set) to [handler], once. */
fun <T : Any> IOptPropertyView<T>.adviseOnce(lifetime: Lifetime, handler: (T) -> Unit) {
  val once = lifetime.createNested()
  advise(once) { if (once.isAlive) { once.terminate(); handler(it) } }
}

/** Fires a signal without a value. */
fun Signal<Unit>.fire() = fire(Unit)
