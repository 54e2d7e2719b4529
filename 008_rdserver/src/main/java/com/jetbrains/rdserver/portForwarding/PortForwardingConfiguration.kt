package com.jetbrains.rdserver.portForwarding

/** Limits of port forwarding on the host. */
object PortForwardingConfiguration {
  /** TCP port numbers that may be forwarded (0 is not a port). */
  @get:JvmName("validPortsRangeValue")
  val validPortsRange: IntRange = 1..65535

  fun getValidPortsRange(): IntRange = validPortsRange
}
