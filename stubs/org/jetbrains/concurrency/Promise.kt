// Stand-in for the platform's promise library: a result that is set once (value or error), handlers run when it is.
package org.jetbrains.concurrency

import java.util.concurrent.CancellationException

/**
 * This stub offers only success and error handlers, whereas the platform's Promise also has
 * chaining with then, onProcessed and a state query.
 */
interface Promise<T> {
  fun onSuccess(handler: (T) -> Unit): Promise<T>
  fun onError(handler: (Throwable) -> Unit): Promise<T>
}

class AsyncPromise<T> : Promise<T> {
  private var done = false
  private var value: T? = null
  private var error: Throwable? = null
  private val successHandlers = ArrayList<(T) -> Unit>()
  private val errorHandlers = ArrayList<(Throwable) -> Unit>()

  fun setResult(result: T) = complete(result, null)

  fun setError(e: Throwable) = complete(null, e)

  @Suppress("UNCHECKED_CAST")
  private fun complete(result: T?, e: Throwable?) {
    val (successes, errors) = synchronized(this) {
      if (done) return
      done = true; value = result; error = e
      successHandlers.toList() to errorHandlers.toList()
    }
    if (e == null) successes.forEach { it(result as T) } else errors.forEach { it(e) }
  }

  @Suppress("UNCHECKED_CAST")
  override fun onSuccess(handler: (T) -> Unit): Promise<T> {
    synchronized(this) { if (!done) { successHandlers += handler; return this } }
    if (error == null) handler(value as T)
    return this
  }

  override fun onError(handler: (Throwable) -> Unit): Promise<T> {
    synchronized(this) { if (!done) { errorHandlers += handler; return this } }
    error?.let(handler)
    return this
  }
}

object Promises {
  @JvmStatic
  fun <T> resolvedPromise(value: T): Promise<T> = AsyncPromise<T>().apply { setResult(value) }

  @JvmStatic
  fun <T> cancelledPromise(): Promise<T> = AsyncPromise<T>().apply { setError(CancellationException()) }
}

/** A promise already done, without a value. */
fun resolvedPromise(): Promise<Any?> = AsyncPromise<Any?>().apply { setResult(null) }
