/*
 * Callbacks for one client session's forwarded ports. Each callback names the client session and
 * the port it concerns. Presentation changes carry the old and new value, either of which may be
 * null, while the exposed URL and the socket state carry only the new value.
 */
package com.jetbrains.rd.platform.codeWithMe.portForwarding

import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.rd.platform.codeWithMe.portForwarding.socket.ServerSocketPortState
import javax.swing.Icon

/** Told of each change to the ports forwarded for a client session. */
interface PerClientPortListener {
  fun portAdded(clientAppSession: ClientAppSession, port: ForwardedPort)
  fun portRemoved(clientAppSession: ClientAppSession, port: ForwardedPort)
  fun nameChanged(clientAppSession: ClientAppSession, port: ForwardedPort, oldName: String?, newName: String?)
  fun descriptionChanged(clientAppSession: ClientAppSession, port: ForwardedPort, oldDescription: String?, newDescription: String?)
  fun iconChanged(clientAppSession: ClientAppSession, port: ForwardedPort, oldIcon: Icon?, newIcon: Icon?)
  fun tooltipChanged(clientAppSession: ClientAppSession, port: ForwardedPort, oldTooltip: String?, newTooltip: String?)
  fun becameReadOnly(clientAppSession: ClientAppSession, port: ForwardedPort, reason: String?)
  fun exposedUrlChanged(clientAppSession: ClientAppSession, port: ForwardedPort, newUrl: String)
  /**
   * newState is NotAssigned, Assigned with the bound port, or FailedToAssign with its reason.
   */
  fun stateChanged(clientAppSession: ClientAppSession, port: ForwardedPort, newState: ServerSocketPortState)
}
