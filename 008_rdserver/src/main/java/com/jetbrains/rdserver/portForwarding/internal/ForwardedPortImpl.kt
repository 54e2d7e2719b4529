/*
 * Builds the record of one forwarded port and picks its counterpart port from the kind of
 * configuration. The constructor is private, so create is the way to make one.
 */
package com.jetbrains.rdserver.portForwarding.internal

import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortConfiguration
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortPresentation
import com.jetbrains.rdserver.portForwarding.internal.configuration.PerClientTcpForwardingConfigurationImpl
import com.jetbrains.rdserver.portForwarding.internal.configuration.PerClientTcpReversedForwardingConfigurationImpl

internal class ForwardedPortImpl private constructor(
  override val targetPortNumber: Int,
  override val counterpartPortNumber: Int?,
  override val labels: Set<String>,
  override val configuration: PortConfiguration,
  override val presentation: PortPresentation,
) : ForwardedPort {
  /** Cleared once the port is removed. */
  @Volatile
  var isValid: Boolean = true

  override fun toString(): String = "ForwardedPort($targetPortNumber -> $counterpartPortNumber, $labels)"

  companion object {
    /** The counterpart is the preferred port of a per-client configuration, else the same number. */
    fun create(portNumber: Int, labels: Set<String>, configuration: PortConfiguration, presentation: PortPresentation): ForwardedPortImpl {
      // Example: a per-client configuration with preferred port 3000 that forwards port 8080 gives
      // counterpart 3000. A URL exposure gives null, and any other configuration maps 8080 to
      // 8080.
      val counterpart = when (configuration) {
        is PerClientTcpForwardingConfigurationImpl -> configuration.attributes.preferredPortNumber
        is PerClientTcpReversedForwardingConfigurationImpl -> configuration.attributes.preferredPortNumber
        is PortConfiguration.UrlExposure -> null
        else -> portNumber
      }
      // The labels are copied into a new set, so later changes to the caller's set do not reach
      // the port.
      return ForwardedPortImpl(portNumber, counterpart, labels.toSet(), configuration, presentation)
    }
  }
}
