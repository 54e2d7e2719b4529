package com.jetbrains.rdserver.portForwarding.internal

import com.intellij.openapi.components.service
import com.intellij.util.application
import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PerClientPortForwardingManager
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortForwardingManager

/** The host's port forwarding manager: the one list of forwarded ports, created by the host as a service. */
internal class HostPortForwardingManager : PortForwardingManagerImpl()

/** A client session's view of the host's forwarded ports. */
internal class PerClientPortForwardingManagerImpl : PerClientPortForwardingManager {
  override val ports: List<ForwardedPort> get() = application.service<PortForwardingManager>().getPorts()
}
