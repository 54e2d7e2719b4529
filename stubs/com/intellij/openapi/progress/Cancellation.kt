// Stand-in for the IDE platform's cancellation helpers: a section in which the running job is not cancelled.
package com.intellij.openapi.progress

object Cancellation {
  private val nonCancelable = ThreadLocal.withInitial { 0 }

  @JvmStatic
  fun isInNonCancelableSection(): Boolean = nonCancelable.get() > 0

  /** Enters a non-cancellable section; closing the token leaves it. */
  @JvmStatic
  fun withNonCancelableSection(): AutoCloseable {
    nonCancelable.set(nonCancelable.get() + 1)
    return AutoCloseable { nonCancelable.set(nonCancelable.get() - 1) }
  }
}
