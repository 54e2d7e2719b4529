package com.jetbrains.thinclient.connection.retry

import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

/** The waits between reconnection attempts: one second, doubled after each attempt up to half a minute. */
object RetryBackoff {
  val retrySequence: Iterator<Duration> = generateSequence(1.seconds) { minOf(it * 2, 30.seconds) }.iterator()
}
