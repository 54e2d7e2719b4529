package com.jetbrains.rd.platform.codeWithMe.util

import com.jetbrains.rd.util.lifetime.Lifetime
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.time.Duration

/**
 * Launches [block] for as long as the lifetime lives. When the lifetime ends, [softCancel] is handed the job to stop
 * it gently; the termination then waits up to [timeout] for the job to end and cancels it outright if it has not.
 */
fun Lifetime.launchAndJoinOnTerminationWithSoftCancellation(
  name: String,
  timeout: Duration,
  softCancel: (Job) -> Unit,
  coroutineContext: CoroutineContext = EmptyCoroutineContext,
  block: suspend CoroutineScope.() -> Unit,
): Job {
  val job = CoroutineScope(coroutineContext + CoroutineName(name)).launch(block = block)
  onTermination {
    softCancel(job)
    runBlocking {
      if (withTimeoutOrNull(timeout) { job.join() } == null) job.cancel()
    }
  }
  return job
}
