package com.jetbrains.rdserver.portForwarding.utils

import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortConfiguration
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isGlobalForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isPerClientDirectForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isPerClientReversedForwardedPort

object ForwardedPortUtil {
  /** A TCP port of none of the kinds a user forwards (global, or per client either way), so the user is not shown it. */
  fun isNonUserTcpPort(port: ForwardedPort): Boolean {
    val configuration = port.configuration
    return configuration is PortConfiguration.TcpForwarding && !isGlobalForwardedPort(configuration) &&
           !isPerClientDirectForwardedPort(configuration) && !isPerClientReversedForwardedPort(configuration)
  }
}
