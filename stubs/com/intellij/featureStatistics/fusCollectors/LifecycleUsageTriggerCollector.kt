// Stand-in for the IDE platform's usage statistics of the IDE lifecycle: counts starts, sends nothing.
package com.intellij.featureStatistics.fusCollectors

import java.util.concurrent.atomic.AtomicInteger

object LifecycleUsageTriggerCollector {
  val ideStarts: AtomicInteger = AtomicInteger()

  @JvmStatic
  fun onIdeStart() {
    ideStarts.incrementAndGet()
  }
}
