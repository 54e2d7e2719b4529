package com.jetbrains.rd.platform.codeWithMe.comms.state

/** The states of a client's connection to the host. */
sealed class ConnectionStateKind {
  object NotConnected : ConnectionStateKind()
  object Connecting : ConnectionStateKind()
  object Connected : ConnectionStateKind()
  object Closed : ConnectionStateKind()

  /** The connection broke on an error. */
  data class Faulted(val error: Throwable? = null) : ConnectionStateKind()

  /** The host declined the connection. */
  data class Declined(val reason: Any? = null) : ConnectionStateKind()

  /** The connection ended for good; [exitCode] is the client's exit code. */
  data class Terminated(val exitCode: Int, val message: String? = null) : ConnectionStateKind()
}
