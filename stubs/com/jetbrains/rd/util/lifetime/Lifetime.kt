// Stand-in for the remote protocol library's lifetimes: a scope that ends once, running what was attached to it.
package com.jetbrains.rd.util.lifetime

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import java.util.concurrent.CopyOnWriteArrayList

open class Lifetime {
  private val onTermination = CopyOnWriteArrayList<() -> Unit>()

  @Volatile
  var isAlive: Boolean = true
    private set

  fun onTermination(action: () -> Unit) {
    if (isAlive) onTermination.add(action) else action()
  }

  fun onTerminationIfAlive(action: () -> Unit): Boolean {
    if (!isAlive) return false
    onTermination(action)
    return true
  }

  /** Runs [opening] and attaches [closing] to the end of the lifetime, if it is still alive. */
  fun <T> bracketIfAlive(opening: () -> T, closing: () -> Unit): T? {
    if (!isAlive) return null
    val result = opening()
    onTermination(closing)
    return result
  }

  /** Like [bracketIfAlive], but a lifetime that has ended makes it throw. */
  fun <T> bracketOrThrow(opening: () -> T, closing: () -> Unit): T =
    bracketIfAlive(opening, closing) ?: throw java.util.concurrent.CancellationException("the lifetime has ended")

  /** A coroutine scope cancelled when the lifetime ends. */
  val coroutineScope: CoroutineScope by lazy {
    CoroutineScope(SupervisorJob()).also { scope -> onTermination { scope.cancel() } }
  }

  /** Runs [opening] now and [terminationAction] when the lifetime ends. */
  fun bracket(opening: () -> Unit, terminationAction: () -> Unit) {
    opening()
    onTermination(terminationAction)
  }

  fun createNested(): LifetimeDefinition = LifetimeDefinition().also { nested -> onTermination { nested.terminate() } }

  protected fun terminateLifetime() {
    if (!isAlive) return
    isAlive = false
    onTermination.reversed().forEach { it() }
    onTermination.clear()
  }

  companion object {
    @JvmField
    val Eternal: Lifetime = Lifetime()

    val eternal: Lifetime
      get() = Eternal
  }
}

class LifetimeDefinition() : Lifetime() {
  /** A definition nested in [parent]: it ends when the parent ends. */
  constructor(parent: Lifetime) : this() {
    parent.onTermination { terminate() }
  }

  val lifetime: Lifetime
    get() = this

  fun terminate() = terminateLifetime()
}

val Lifetime.isNotAlive: Boolean
  get() = !isAlive

val Lifetime.isAlive: Boolean
  get() = this.isAlive

/** Runs [action] when the lifetime ends, if it is still alive now. */
fun Lifetime.onTerminationIfAlive(action: () -> Unit) {
  if (isAlive) onTermination(action)
}

/** Runs [opening] now and [terminationAction] when the lifetime ends, if it is alive; false if it is not. */
fun Lifetime.bracketIfAlive(opening: () -> Unit, terminationAction: () -> Unit): Boolean {
  if (!isAlive) return false
  opening()
  onTermination(terminationAction)
  return true
}

/** A lifetime that ends when either of the two ends. */
fun Lifetime.intersect(other: Lifetime): Lifetime {
  val both = LifetimeDefinition(this)
  other.onTermination { both.terminate() }
  return both
}

/** Lifetimes nested in [parent] one after another: taking the next one ends the one before. */
class SequentialLifetimes(private val parent: Lifetime) {
  private var current: LifetimeDefinition? = null

  @Synchronized
  fun next(): LifetimeDefinition {
    terminateCurrent()
    return LifetimeDefinition(parent).also { current = it }
  }

  @Synchronized
  fun terminateCurrent() {
    current?.terminate()
    current = null
  }
}
