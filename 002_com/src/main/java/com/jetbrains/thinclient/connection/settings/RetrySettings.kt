package com.jetbrains.thinclient.connection.settings

import com.jetbrains.thinclient.connection.retry.RetryBackoff
import kotlin.time.Duration

/** How long to wait before the next connection attempt: the client's back-off. */
class RetryPolicy {
  fun delay(): Duration = RetryBackoff.retrySequence.next()
}

object RetrySettings {
  private val policy = RetryPolicy()

  fun retryPolicy(): RetryPolicy = policy
}
