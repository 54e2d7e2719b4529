// Stand-in for the IDE platform's progress reporting: counts the finished steps of a known number.
package com.intellij.platform.util.progress

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import java.util.concurrent.atomic.AtomicInteger

class ProgressReporter(val size: Int) {
  val done: AtomicInteger = AtomicInteger()

  suspend fun <T> itemStep(text: String? = null, action: suspend CoroutineScope.() -> T): T =
    coroutineScope(action).also { done.incrementAndGet() }
}

suspend fun <T> reportProgress(size: Int, action: suspend CoroutineScope.(ProgressReporter) -> T): T =
  coroutineScope { action(ProgressReporter(size)) }

@Suppress("UNUSED_PARAMETER")
suspend fun <T> indeterminateStep(text: String? = null, action: suspend CoroutineScope.() -> T): T = coroutineScope(action)
