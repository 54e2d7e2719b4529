package com.jetbrains.rd.platform.codeWithMe.settings.timeouts

import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds

/** A timeout read from a system property, in milliseconds, with its default. */
class TimeoutSetting(private val property: String, private val defaultMillis: Long) {
  fun value(): Duration = (System.getProperty(property)?.toLongOrNull() ?: defaultMillis).milliseconds
}

object TimeoutSettings {
  private val softCancellation = TimeoutSetting("cwm.softCancellationTimeout.ms", 5_000)

  /** How long a cancelled connection job is given to end by itself before it is cancelled outright. */
  fun softCancellationTimeout(): TimeoutSetting = softCancellation
}
