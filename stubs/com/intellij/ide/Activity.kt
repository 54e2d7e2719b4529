// Stand-in for the IDE platform's activity and idle trackers: a count of user activity, the time of the last one.
package com.intellij.ide

import java.util.concurrent.atomic.AtomicLong

class ActivityTracker private constructor() {
  val count: AtomicLong = AtomicLong()

  fun inc() {
    count.incrementAndGet()
  }

  companion object {
    private val instance = ActivityTracker()

    @JvmStatic
    fun getInstance(): ActivityTracker = instance
  }
}

class IdleTracker {
  @Volatile
  var lastActivity: Long = System.nanoTime()
    private set

  fun restartIdleTimer() {
    lastActivity = System.nanoTime()
  }
}
