// Stand-in for the IDE platform's shared application executor.
package com.intellij.util.concurrency

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object AppExecutorUtil {
  private val appExecutor: ExecutorService = Executors.newCachedThreadPool { runnable ->
    Thread(runnable, "ApplicationImpl pooled thread").apply { isDaemon = true }
  }

  @JvmStatic
  fun getAppExecutorService(): ExecutorService = appExecutor
}
