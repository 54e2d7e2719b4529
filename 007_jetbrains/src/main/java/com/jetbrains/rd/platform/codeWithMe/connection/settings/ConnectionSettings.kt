package com.jetbrains.rd.platform.codeWithMe.connection.settings

import com.jetbrains.rd.platform.codeWithMe.config.registry.values.DurationSetting
import kotlin.time.Duration

/** The connection's settings; each starts from its system property (in milliseconds) and may be changed while running. */
object ConnectionSettings {
  object TimeoutSettings {
    /** How long a connection may stay silent before it counts as lost. */
    @Volatile
    var connectionIdleTimeout: Duration = DurationSetting("cwm.connection.idleTimeout.ms", 30_000).value()

    /** How often the peers ping each other. */
    @Volatile
    var pingsInterval: Duration = DurationSetting("cwm.connection.pingsInterval.ms", 1_000).value()

    /** How long a transport's lifetime outlives its closed transport. */
    @Volatile
    var transportLifetimeTerminationDelay: Duration = DurationSetting("cwm.connection.transportTerminationDelay.ms", 5_000).value()
  }
}
