// Stand-in for the remote protocol library's call: a request answered by the handler set on the other end, at once
// or later through a task.
package com.jetbrains.rd.framework.impl

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.launch

class RdCall<TReq, TRes> {
  @Volatile
  private var handler: (suspend (TReq) -> TRes)? = null

  fun set(handler: suspend (TReq) -> TRes) {
    this.handler = handler
  }

  /** A handler that answers through the task it returns. */
  @JvmName("setTaskHandler")
  fun set(handler: (Lifetime, TReq) -> RdTask<TRes>) {
    this.handler = { request -> handler(Lifetime.Eternal, request).await() }
  }

  suspend fun startSuspending(request: TReq): TRes =
    (handler ?: throw IllegalStateException("no handler answers this call"))(request)

  /** The call made for [lifetime]: refused once the lifetime has ended. */
  suspend fun startSuspending(lifetime: Lifetime, request: TReq): TRes =
    if (lifetime.isAlive) startSuspending(request) else throw kotlinx.coroutines.CancellationException("the call's lifetime has ended")

  /** Starts the call for [lifetime] without waiting; the task gets the answer. */
  fun start(lifetime: Lifetime, request: TReq): RdTask<TRes> = RdTask<TRes>().also { task ->
    kotlinx.coroutines.CoroutineScope(kotlinx.coroutines.Dispatchers.Unconfined).launch { task.set(startSuspending(lifetime, request)) }
  }
}

/** A result set once, awaited by the caller. */
class RdTask<T> {
  private val result = CompletableDeferred<T>()

  fun set(value: T) {
    result.complete(value)
  }

  suspend fun await(): T = result.await()
}
