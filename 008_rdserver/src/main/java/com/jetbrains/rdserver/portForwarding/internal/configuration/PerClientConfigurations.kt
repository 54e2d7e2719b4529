package com.jetbrains.rdserver.portForwarding.internal.configuration

import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortConfiguration
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortDirectionType
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortType

/** The port a client would like to use on its side. */
class PerClientPortAttributes(val preferredPortNumber: Int)

/** A host port forwarded to each client. */
class PerClientTcpForwardingConfigurationImpl(val attributes: PerClientPortAttributes) :
  PortConfiguration.TcpForwarding(PortType.TCP, PortDirectionType.DIRECT, perClient = true)

/** A client port forwarded to the host. */
class PerClientTcpReversedForwardingConfigurationImpl(val attributes: PerClientPortAttributes) :
  PortConfiguration.TcpForwarding(PortType.TCP, PortDirectionType.REVERSED, perClient = true)
