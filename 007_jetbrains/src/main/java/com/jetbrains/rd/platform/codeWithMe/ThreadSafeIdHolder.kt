package com.jetbrains.rd.platform.codeWithMe

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

/** Gives each value a numeric id, the same one each time it is asked for, from any thread. */
class ThreadSafeIdHolder {
  private val ids = ConcurrentHashMap<Any, Long>()
  private val next = AtomicLong()

  fun getId(value: Any): Long = ids.computeIfAbsent(value) { next.incrementAndGet() }
}
