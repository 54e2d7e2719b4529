// Stand-in for the remote protocol library's single-thread scheduler: one daemon thread runs the queued actions in order.
package com.jetbrains.rd.util.threading

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IScheduler
import java.util.concurrent.Executors

class SingleThreadScheduler(lifetime: Lifetime, name: String) : IScheduler {
  private val threadName = name

  private val executor = Executors.newSingleThreadExecutor { Thread(it, threadName).apply { isDaemon = true } }

  init {
    lifetime.onTermination { executor.shutdown() }
  }

  override val isActive: Boolean
    get() = Thread.currentThread().name == threadName

  override fun queue(action: () -> Unit) {
    executor.execute(action)
  }
}
