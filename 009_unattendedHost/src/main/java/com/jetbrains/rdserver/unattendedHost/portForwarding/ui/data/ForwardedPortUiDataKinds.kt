/*
 * Three kinds of row data map the local and remote port properties of ForwardedPortUiData onto a
 * row's target and counterpart roles, and a factory picks the kind from a port's configuration.
 * Direct rows forward the host port and take the client port as
 * preferedServerSocketPortNumberOrNull. Reverse rows swap both roles and both controls. Exposed
 * rows keep the direct mapping but show a URL as the counterpart and ask for no server socket
 * port. The factory calls reset on each new row before handing it out.
 */
package com.jetbrains.rdserver.unattendedHost.portForwarding.ui.data

import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeGrid
import com.jetbrains.ide.model.uiautomation.BeTextBox
import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortConfiguration
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isExposedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isPerClientReversedForwardedPort
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IProperty

/** A host port forwarded to the client: the target is the host's (remote) port, the counterpart the client's (local) one. */
open class ForwardedDirectPortUiData(lifetime: Lifetime, forwardedPort: ForwardedPort? = null) : ForwardedPortUiData(lifetime, forwardedPort) {
  override val name: String get() = "direct"
  override val targetPortPrefix: String get() = "host"
  override val targetPortValueProperty: IProperty<String> get() = remotePortValueProperty
  override val counterpartPortPrefix: String get() = "client"
  override val counterpartPortValueProperty: IProperty<String> get() = localPortValueProperty
  /**
   * The getter reads the property on every access, so it follows later changes to
   * isReadOnlyProperty.
   */
  override val isReadOnly: Boolean get() = isReadOnlyProperty.value
  /**
   * The host port is edited in the text box and the client side is shown in the URL grid; the
   * reverse kind swaps these two controls.
   */
  override fun getTargetPortControl(localPortUrl: BeGrid, remotePortTextBox: BeTextBox): BeControl = remotePortTextBox
  override fun getCounterpartPortControl(localPortUrl: BeGrid, remotePortTextBox: BeTextBox): BeControl = localPortUrl
  /**
   * Both port getters pass the raw text to getValidPortNumberOrNull, so a text it rejects gives
   * null here.
   */
  override val portToForwardOrNull: Int? get() = getValidPortNumberOrNull(remotePortValueProperty.value)
  override val preferedServerSocketPortNumberOrNull: Int? get() = getValidPortNumberOrNull(localPortValueProperty.value)
  /**
   * Only the counterpart side is refilled, with an empty text when the port has no counterpart
   * number; the target text is left as it stands.
   */
  override fun onReset(forwardedPort: ForwardedPort) = localPortValueProperty.set(forwardedPort.counterpartPortNumber?.toString() ?: "")
}

/** A client port forwarded to the host: the target is the client's (local) port, the counterpart the host's (remote) one. */
class ForwardedReversePortUiData(lifetime: Lifetime, forwardedPort: ForwardedPort? = null) : ForwardedPortUiData(lifetime, forwardedPort) {
  override val name: String get() = "reverse"
  override val targetPortPrefix: String get() = "client"
  override val targetPortValueProperty: IProperty<String> get() = localPortValueProperty
  override val counterpartPortPrefix: String get() = "host"
  override val counterpartPortValueProperty: IProperty<String> get() = remotePortValueProperty
  override val isReadOnly: Boolean get() = isReadOnlyProperty.value
  override fun getTargetPortControl(localPortUrl: BeGrid, remotePortTextBox: BeTextBox): BeControl = localPortUrl
  override fun getCounterpartPortControl(localPortUrl: BeGrid, remotePortTextBox: BeTextBox): BeControl = remotePortTextBox
  override val portToForwardOrNull: Int? get() = getValidPortNumberOrNull(localPortValueProperty.value)
  /**
   * This mirrors the direct kind: the client port is forwarded, and the host port is the one asked
   * for as server socket.
   */
  override val preferedServerSocketPortNumberOrNull: Int? get() = getValidPortNumberOrNull(remotePortValueProperty.value)
  override fun onReset(forwardedPort: ForwardedPort) = remotePortValueProperty.set(forwardedPort.counterpartPortNumber?.toString() ?: "")
}

/** A host port shown to the clients as a URL: the counterpart is the URL; nothing listens for it on the client. */
class ForwardedExposedPortUiData(lifetime: Lifetime, forwardedPort: ForwardedPort? = null) : ForwardedDirectPortUiData(lifetime, forwardedPort) {
  override val name: String get() = "exposed"
  override val counterpartPortPrefix: String get() = "url"
  /**
   * There is never a preferred server socket port here, whatever the counterpart text holds.
   */
  override val preferedServerSocketPortNumberOrNull: Int? get() = null
  /**
   * The URL is stored in localPortValueProperty, which the inherited counterpartPortValueProperty
   * shows. A configuration that is not UrlExposure gives an empty text.
   */
  override fun onReset(forwardedPort: ForwardedPort) =
    localPortValueProperty.set((forwardedPort.configuration as? PortConfiguration.UrlExposure)?.exposedUrl ?: "")
}

object ForwardPortUiDataFactory {
  /** The row data for [port], of the kind its configuration makes it, filled from the port. */
  fun createUiDataFromForwardedPort(lifetime: Lifetime, port: ForwardedPort): ForwardedPortUiData {
    val data = when {
      // Order matters: a per-client reversed configuration is tested first, so it becomes a
      // reverse row even if isExposedPort would also accept it. A configuration that matches
      // neither test becomes a direct row.
      port.configuration.isPerClientReversedForwardedPort -> ForwardedReversePortUiData(lifetime, port)
      isExposedPort(port.configuration) -> ForwardedExposedPortUiData(lifetime, port)
      else -> ForwardedDirectPortUiData(lifetime, port)
    }
    // Callers therefore receive the row already filled from port.
    data.reset()
    return data
  }
}
