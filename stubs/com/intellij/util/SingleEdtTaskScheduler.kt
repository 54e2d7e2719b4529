// Stand-in for the IDE platform's single-task scheduler: runs the latest requested task on the Swing thread after a delay.
package com.intellij.util

import javax.swing.Timer

class SingleEdtTaskScheduler private constructor() {
  private var timer: Timer? = null

  @Synchronized
  fun cancelAndRequest(delayMillis: Long, task: () -> Unit) {
    timer?.stop()
    timer = Timer(delayMillis.toInt()) { task() }.apply { isRepeats = false; start() }
  }

  companion object {
    fun createSingleEdtTaskScheduler(): SingleEdtTaskScheduler = SingleEdtTaskScheduler()
  }
}
