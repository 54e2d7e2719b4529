// Stand-in for the IDE platform's shared application executor.
package com.intellij.util.concurrency

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService

object AppExecutorUtil {
  private val appExecutor: ExecutorService = Executors.newCachedThreadPool { runnable ->
    Thread(runnable, "ApplicationImpl pooled thread").apply { isDaemon = true }
  }

  /**
   * Tasks all run on this single thread, unlike the platform, which hands them to pooled threads.
   */
  private val scheduledExecutor: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor { runnable ->
    Thread(runnable, "ApplicationImpl scheduled thread").apply { isDaemon = true }
  }

  @JvmStatic
  fun getAppExecutorService(): ExecutorService = appExecutor

  @JvmStatic
  fun getAppScheduledExecutorService(): ScheduledExecutorService = scheduledExecutor
}
