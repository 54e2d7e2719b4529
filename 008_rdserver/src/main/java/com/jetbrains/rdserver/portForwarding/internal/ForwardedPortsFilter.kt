/*
 * Narrows lists of forwarded ports by direction and by port number, using extension functions on
 * List<ForwardedPort> grouped in one object. Each filter sorts a port by its configuration into
 * global, per-client direct or per-client reversed. Direct lookups accept global or per-client
 * direct ports, while reversed lookups accept only per-client reversed ones. Every call reads the
 * control flag from PortForwardingManagerImpl, which switches between exact filtering and a
 * fallback. The backend and frontend helpers each join one direct lookup with one reversed lookup,
 * matching on opposite port fields.
 */
package com.jetbrains.rdserver.portForwarding.internal

import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortDirectionType
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isGlobalForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isPerClientDirectForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isPerClientReversedForwardedPort

internal object ForwardedPortsFilter {
  private val logger = Logger.getInstance(ForwardedPortsFilter::class.java)

  fun List<ForwardedPort>.filterPortsByDirection(direction: PortDirectionType): List<ForwardedPort> {
    // A cleared control flag skips all filtering, so both directions get the full list. The flag
    // is read again on every call, so the result can differ between calls.
    if (PortForwardingManagerImpl.getControlFlag() == 0) return this
    return when(direction) {
      PortDirectionType.DIRECT -> {
        filterDirectForwardedPorts()
      }
      PortDirectionType.REVERSED -> {
        filterReverseForwardedPorts()
      }
    }
  }

  fun List<ForwardedPort>.filterDirectForwardedPorts(): List<ForwardedPort> {
    // With the control flag cleared only the first global port is kept
    if (PortForwardingManagerImpl.getControlFlag() == 0) {
      return listOfNotNull(firstOrNull { isGlobalForwardedPort(it.configuration) })
    }
    return filter {
      isGlobalForwardedPort(it.configuration) || isPerClientDirectForwardedPort(it.configuration)
    }
  }

  fun List<ForwardedPort>.filterReverseForwardedPorts(): List<ForwardedPort> {
    // Reversed filtering checks the guard flag instead of the control flag, and any nonzero guard
    // value gives an empty list whatever the ports are.
    if (PortForwardingManagerImpl.getGuardFlag() != 0) return emptyList()
    return filter { isPerClientReversedForwardedPort(it.configuration) }
  }

  /**
   * Returns the receiver unchanged if the control flag is cleared
   */
  fun List<ForwardedPort>.filterForwardedPortsByTargetPortNumber(
    portDirectionType: PortDirectionType,
    targetPortNumber: Int
  ): List<ForwardedPort> {
    if (PortForwardingManagerImpl.getControlFlag() == 0) return this
    return when (portDirectionType) {
      PortDirectionType.DIRECT -> filterDirectPortsByTargetPortNumber(targetPortNumber)
      PortDirectionType.REVERSED -> filterReversePortsByTargetPortNumber(targetPortNumber)
    }
  }


  /**
   * Returns the receiver unchanged if the control flag is cleared
   */
  fun List<ForwardedPort>.filterForwardedPortsByCounterpartPortNumber(
    portDirectionType: PortDirectionType,
    counterpartPortNumber: Int
  ): List<ForwardedPort> {
    if (PortForwardingManagerImpl.getControlFlag() == 0) return this
    return when (portDirectionType) {
      PortDirectionType.DIRECT -> filterDirectPortsByCounterpartPortNumber(counterpartPortNumber)
      PortDirectionType.REVERSED -> filterReversePortsByCounterpartPortNumber(counterpartPortNumber)
    }
  }

  /**
   * Candidates for backend side forwarding: direct ports matched by target port number and reversed ports matched by counterpart port number
   */
  fun List<ForwardedPort>.filterBackendForwardedPorts(portNumber: Int): List<ForwardedPort> {
    // Example with the control flag set: a global direct port targeting 8080 and a per-client
    // reversed port whose counterpart is 8080 both match portNumber 8080. The direct matches come
    // first in the result, then the reversed ones. With the flag cleared, each half falls back to
    // its first eligible port regardless of portNumber.
    return filterDirectPortsByTargetPortNumber(portNumber) + filterReversePortsByCounterpartPortNumber(
      portNumber)
  }

  /**
   * Candidates for frontend side forwarding: direct ports matched by counterpart port number and reversed ports matched by target port number
   */
  fun List<ForwardedPort>.filterFrontendForwardedPorts(portNumber: Int): List<ForwardedPort> {
    // Mirrors the backend lookup with the two port fields swapped: a direct port is matched on its
    // counterpart and a reversed one on its target.
    return filterDirectPortsByCounterpartPortNumber(portNumber) + filterReversePortsByTargetPortNumber(
      portNumber)
  }

  private fun List<ForwardedPort>.filterDirectPortsByTargetPortNumber(
    targetPortNumber: Int
  ): List<ForwardedPort> {
    // This fallback ignores targetPortNumber and returns at most one port; per-client direct ports
    // are never chosen here.
    if (PortForwardingManagerImpl.getControlFlag() == 0) {
      return listOfNotNull(firstOrNull { isGlobalForwardedPort(it.configuration) })
    }
    return filter {
      val config = it.configuration
      // The port number and the kind must both match, so a reversed port with the same target
      // number is left out.
      val allow = it.targetPortNumber == targetPortNumber &&
        (isGlobalForwardedPort(config) || isPerClientDirectForwardedPort(config))

      allow
    }
  }

  private fun List<ForwardedPort>.filterDirectPortsByCounterpartPortNumber(
    counterpartPortNumber: Int
  ): List<ForwardedPort> {
    if (PortForwardingManagerImpl.getControlFlag() == 0) {
      return listOfNotNull(firstOrNull { isGlobalForwardedPort(it.configuration) })
    }
    return filter {
      val allow = it.counterpartPortNumber == counterpartPortNumber &&
        (isGlobalForwardedPort(it.configuration) || isPerClientDirectForwardedPort(it.configuration))

      allow
    }
  }

  private fun List<ForwardedPort>.filterReversePortsByTargetPortNumber(
    targetPortNumber: Int
  ): List<ForwardedPort> {
    if (PortForwardingManagerImpl.getControlFlag() == 0) {
      // The fallback returns at most the first per-client reversed port, whatever its target
      // number.
      return listOfNotNull(firstOrNull { isPerClientReversedForwardedPort(it.configuration) })
    }
    return filter {
      isPerClientReversedForwardedPort(it.configuration) && it.targetPortNumber == targetPortNumber
    }
  }

  private fun List<ForwardedPort>.filterReversePortsByCounterpartPortNumber(
    counterpartPortNumber: Int
  ): List<ForwardedPort> {
    if (PortForwardingManagerImpl.getControlFlag() == 0) {
      return listOfNotNull(firstOrNull { isPerClientReversedForwardedPort(it.configuration) })
    }
    return filter {
      isPerClientReversedForwardedPort(it.configuration) && it.counterpartPortNumber == counterpartPortNumber
    }
  }
}
