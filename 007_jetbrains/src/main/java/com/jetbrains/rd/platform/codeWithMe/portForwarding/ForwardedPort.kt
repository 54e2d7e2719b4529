package com.jetbrains.rd.platform.codeWithMe.portForwarding

/** A port the host forwards: [targetPortNumber] is forwarded to [counterpartPortNumber] on the other side. */
interface ForwardedPort {
  val targetPortNumber: Int
  val counterpartPortNumber: Int?
  val labels: Set<String>
  val configuration: PortConfiguration
  val presentation: PortPresentation
}

/** How a port is shown to the users; the forwarded-ports tab writes the name and description the user edits. */
class PortPresentation(
  var name: String? = null,
  var description: String? = null,
  var icon: javax.swing.Icon? = null,
  var tooltip: String? = null,
)

enum class PortDirectionType { DIRECT, REVERSED }

enum class PortType { TCP }

/** What is done with a forwarded port. */
abstract class PortConfiguration {
  /** The port is shown to the clients as a URL. */
  open class UrlExposure(val exposedUrl: String) : PortConfiguration()

  /** The port is forwarded over TCP, host to client ([PortDirectionType.DIRECT]) or client to host ([PortDirectionType.REVERSED]). */
  open class TcpForwarding(val type: PortType, val direction: PortDirectionType, val perClient: Boolean) : PortConfiguration()
}

fun isGlobalForwardedPort(configuration: PortConfiguration): Boolean =
  configuration is PortConfiguration.TcpForwarding && !configuration.perClient && configuration.direction == PortDirectionType.DIRECT

fun isPerClientDirectForwardedPort(configuration: PortConfiguration): Boolean =
  configuration is PortConfiguration.TcpForwarding && configuration.perClient && configuration.direction == PortDirectionType.DIRECT

fun isPerClientReversedForwardedPort(configuration: PortConfiguration): Boolean =
  configuration is PortConfiguration.TcpForwarding && configuration.perClient && configuration.direction == PortDirectionType.REVERSED

fun isExposedPort(configuration: PortConfiguration): Boolean = configuration is PortConfiguration.UrlExposure

@JvmName("isGlobalForwardedPortOf") fun PortConfiguration.isGlobalForwardedPort(): Boolean = isGlobalForwardedPort(this)
@JvmName("isPerClientDirectForwardedPortOf") fun PortConfiguration.isPerClientDirectForwardedPort(): Boolean = isPerClientDirectForwardedPort(this)
@JvmName("isPerClientReversedForwardedPortOf") fun PortConfiguration.isPerClientReversedForwardedPort(): Boolean = isPerClientReversedForwardedPort(this)
@JvmName("isExposedPortOf") fun PortConfiguration.isExposedPort(): Boolean = this is PortConfiguration.UrlExposure

@get:JvmName("isGlobalForwardedPortValue") val PortConfiguration.isGlobalForwardedPort: Boolean get() = isGlobalForwardedPort(this)
@get:JvmName("isPerClientReversedForwardedPortValue") val PortConfiguration.isPerClientReversedForwardedPort: Boolean get() = isPerClientReversedForwardedPort(this)
@get:JvmName("isExposedPortValue") val PortConfiguration.isExposedPort: Boolean get() = this is PortConfiguration.UrlExposure

class PortAlreadyForwardedException(message: String, val port: ForwardedPort) : Exception(message)

/** The outcome of forwarding a port. */
sealed class PortForwardingResult {
  class Success(val port: ForwardedPort) : PortForwardingResult()

  sealed class Error(val message: String) : PortForwardingResult()
  class PortAlreadyForwarded(val portNumber: Int) : Error("port $portNumber is already forwarded")
  class PortOutOfValidRange(val portNumber: Int, val validRange: IntRange) : Error("port $portNumber is out of $validRange")
  class CyclicForwardingError(val portNumber: Int) : Error("forwarding port $portNumber would make a cycle")
  class DeclinedByUsers(val portNumber: Int) : Error("forwarding port $portNumber was declined")
}

interface PortForwardingManager {
  val isPortForwardingEnabled: Boolean
  fun removePort(port: ForwardedPort): Boolean
  fun getPorts(label: String): List<ForwardedPort>
  fun getPorts(): List<ForwardedPort>
  fun getPorts(hostPortNumber: Int): List<ForwardedPort>
}
