package com.jetbrains.rdserver.unattendedHost.portForwarding.ui

import com.intellij.icons.AllIcons
import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.util.reactive.Property
import javax.swing.Icon

/** The columns of a row of the forwarded-ports table, in the order a row may list them. */
enum class PortForwardingBackendControlCenterColumns {
  STATUS, TARGET_PORT_PREFIX_TEXT, TARGET_PORT_VALUE, ARROW_TEXT, COUNTERPART_PORT_PREFIX_TEXT, COUNTERPART_PORT_VALUE, NAME
}

/** Whether a row's port is forwarded, still waiting for its port on the other side, or failed. */
sealed class PortForwardingStatus(val defaultIcon: Icon) {
  object Success : PortForwardingStatus(AllIcons.General.InspectionsOK)

  object Pending : PortForwardingStatus(AllIcons.General.Information) {
    fun getMessage(port: ForwardedPort?): String =
      port?.let { "Port ${it.targetPortNumber} waits for its port on the other side" } ?: "The port is not forwarded yet"
  }

  class Error(val reason: String) : PortForwardingStatus(AllIcons.General.BalloonError)
}

/** A row's status and the icon that shows it. */
class PortForwardingStatusProperty {
  val status: Property<PortForwardingStatus> = Property(PortForwardingStatus.Pending)
  val icon: Property<Icon?> = Property(null)
}
