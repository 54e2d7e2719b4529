/*
 * Holds the connection widget's saved state: each duration is stored as a whole amount plus its
 * unit, and the panels' open or closed flags sit beside them.
 */
package com.jetbrains.rd.platform.codeWithMe.controlCenter.tab.connectionWidget.state

import com.intellij.openapi.components.BaseState
import com.jetbrains.rd.platform.codeWithMe.connection.settings.ConnectionSettings
import kotlin.time.Duration
import kotlin.time.DurationUnit

/** A stored duration: its amount in [unit]. */
class ConnectionConfigDurationStateProperty(default: Duration = Duration.ZERO, defaultUnit: DurationUnit = DurationUnit.MILLISECONDS) :
  BaseState() {
  /**
   * The amount comes from Duration.toLong in the default unit, which truncates, so with
   * milliseconds a 30-second default is stored as 30000.
   */
  var value: Long by property(default.toLong(defaultUnit))
  var unit: DurationUnit by property(defaultUnit)
}

/** What the widget keeps between showings: its settings and which panels are open. */
class ConnectionConfigurationWidgetState : BaseState() {
  /**
   * Both ping delays start at zero milliseconds.
   */
  val delayPingDirect by property(ConnectionConfigDurationStateProperty())
  val delayPingUi by property(ConnectionConfigDurationStateProperty())
  /**
   * These defaults are read from ConnectionSettings.TimeoutSettings once, when the state is built;
   * changing those settings later leaves them as they were.
   */
  val connectionIdleTimeout by property(ConnectionConfigDurationStateProperty(ConnectionSettings.TimeoutSettings.connectionIdleTimeout))
  val pingsInterval by property(ConnectionConfigDurationStateProperty(ConnectionSettings.TimeoutSettings.pingsInterval))
  val transportLifetimeTerminationDelay by property(
    ConnectionConfigDurationStateProperty(ConnectionSettings.TimeoutSettings.transportLifetimeTerminationDelay))
  /**
   * All three panels start expanded.
   */
  var pingPanelExpanded: Boolean by property(true)
  var connectionStatePanelExpanded: Boolean by property(true)
  var connectionConfigPanelExpanded: Boolean by property(true)
}
