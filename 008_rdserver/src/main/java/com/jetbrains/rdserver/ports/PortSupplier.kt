package com.jetbrains.rdserver.ports

/** Says which port the host listens on; 0 lets the system choose a free one. */
interface PortSupplier {
  fun port(): Int
}

class FixedPortSupplier(private val port: Int) : PortSupplier {
  override fun port(): Int = port
}

object PortSuppliers {
  /** Any free port, chosen when the host starts listening. */
  @JvmField
  val DEFAULT: PortSupplier = FixedPortSupplier(0)
}

typealias HostPort = PortSupplier
typealias FixedHostPort = FixedPortSupplier
typealias HostPorts = PortSuppliers
