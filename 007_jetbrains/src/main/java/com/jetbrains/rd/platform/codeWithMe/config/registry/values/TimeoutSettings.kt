package com.jetbrains.rd.platform.codeWithMe.config.registry.values

import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds

/** A setting read from a system property, with its default. */
class LongSetting(private val property: String, private val default: Long) {
  fun value(): Long = System.getProperty(property)?.toLongOrNull() ?: default
}

/** A duration setting read from a system property in milliseconds, with its default. */
class DurationSetting(private val property: String, private val defaultMillis: Long) {
  fun value(): Duration = (System.getProperty(property)?.toLongOrNull() ?: defaultMillis).milliseconds
}

object TimeoutSettings {
  private val delay = DurationSetting("cwm.wireCache.checkDelay.ms", 60_000)
  private val sizeLimit = LongSetting("cwm.wireCache.sizeLimit.bytes", 512L * 1024 * 1024)

  /** How long the wire cache waits between its checks. */
  fun delaySetting(): DurationSetting = delay

  /** The size past which a cached wire is dropped. */
  fun sizeLimitSetting(): LongSetting = sizeLimit
}
