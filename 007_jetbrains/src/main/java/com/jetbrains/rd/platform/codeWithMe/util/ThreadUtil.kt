package com.jetbrains.rd.platform.codeWithMe.util

object ThreadUtil {
  /** Waits a little for [thread] to end, interrupts it if it has not, and waits a little more. */
  fun gracefullyJoinThread(thread: Thread, millis: Long = 500) {
    if (thread === Thread.currentThread()) return
    thread.join(millis)
    if (thread.isAlive) {
      thread.interrupt()
      thread.join(millis)
    }
  }
}
