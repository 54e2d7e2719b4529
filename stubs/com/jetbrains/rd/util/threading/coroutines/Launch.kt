// Stand-in for the remote protocol library's coroutine launch bound to a lifetime, and the wait for a property's value.
package com.jetbrains.rd.util.threading.coroutines

import com.jetbrains.rd.util.lifetime.Lifetime
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/** Launches [block] in a scope that is cancelled when the lifetime ends. */
fun Lifetime.launch(context: CoroutineContext = EmptyCoroutineContext, block: suspend CoroutineScope.() -> Unit): Job {
  val scope = CoroutineScope(SupervisorJob() + context)
  onTermination { scope.cancel() }
  return scope.launch(block = block)
}

/** Waits until the property holds a value that meets [condition] and returns it. */
suspend fun <T> com.jetbrains.rd.util.reactive.IPropertyView<T>.nextValue(condition: (T) -> Boolean): T {
  val found = kotlinx.coroutines.CompletableDeferred<T>()
  val lifetime = com.jetbrains.rd.util.lifetime.LifetimeDefinition()
  try {
    change.advise(lifetime) { if (condition(it)) found.complete(it) }
    value.let { if (condition(it)) found.complete(it) }
    return found.await()
  } finally {
    lifetime.terminate()
  }
}
