package com.intellij.cwm.plugin.statistics

import java.util.concurrent.atomic.AtomicInteger

/** Counts the guests in a shared project's session. */
class CwmSessionStatisticsManager {
  private val guests = AtomicInteger()

  fun guestConnected() { guests.incrementAndGet() }

  fun guestDisconnected() { guests.decrementAndGet() }

  fun getCurrentGuestsCount(): Int = guests.get()
}
