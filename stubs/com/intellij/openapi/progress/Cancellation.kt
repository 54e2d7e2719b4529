// Stand-in for the IDE platform's cancellation helpers: a section in which the running job is not cancelled (the
// stand-in host cancels no job, so the section has nothing to hold off).
package com.intellij.openapi.progress

object Cancellation {
  /** Enters a non-cancellable section; closing the token leaves it. */
  @JvmStatic
  fun withNonCancelableSection(): AutoCloseable = AutoCloseable {}
}
