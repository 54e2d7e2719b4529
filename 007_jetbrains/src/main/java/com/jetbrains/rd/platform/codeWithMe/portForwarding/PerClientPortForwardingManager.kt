package com.jetbrains.rd.platform.codeWithMe.portForwarding

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.service

/** The host's port forwarding as a client session sees it: the ports forwarded for its clients. */
interface PerClientPortForwardingManager {
  val ports: List<ForwardedPort>

  companion object {
    fun getInstance(session: ClientAppSession): PerClientPortForwardingManager = session.service()
  }
}
