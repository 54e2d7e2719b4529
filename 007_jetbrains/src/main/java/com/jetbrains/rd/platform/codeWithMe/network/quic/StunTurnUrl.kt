package com.jetbrains.rd.platform.codeWithMe.network.quic

/** A STUN or TURN server: its protocol, host and port (the protocol's default port when none is given). */
data class StunTurnUrl(val protocol: Protocol, val host: String, val port: Int? = null) {
  enum class Protocol(val defaultPort: Int) { STUN(3478), TURN(3478) }

  val portNotNull: Int
    get() = port ?: protocol.defaultPort
}
