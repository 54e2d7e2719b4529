// Stand-in for the remote protocol library's call result: a value, a fault or a cancellation.
package com.jetbrains.rd.framework

sealed class RdTaskResult<out T> {
  class Success<T>(val value: T) : RdTaskResult<T>()

  class Fault(val error: Throwable) : RdTaskResult<Nothing>()

  object Cancelled : RdTaskResult<Nothing>()
}
