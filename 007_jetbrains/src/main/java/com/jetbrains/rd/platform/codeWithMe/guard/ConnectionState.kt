package com.jetbrains.rd.platform.codeWithMe.guard

/** The states of a transport's connection, guarded by [ThreadSafeProperty]. */
sealed interface ConnectionState {
  companion object {
    val ClosedState: ConnectionState
      get() = com.jetbrains.rd.platform.codeWithMe.guard.ClosedState
  }
}

object ConnectionStateConnecting : ConnectionState {
  override fun toString(): String = "Connecting"
}

object ConnectionStateConnected : ConnectionState {
  override fun toString(): String = "Connected"
}

/** The connection was lost; it may not come back. */
sealed class ConnectionStateDisconnected : ConnectionState

/** The connection failed with [error]. */
data class ConnectionStateFailed(val error: Throwable) : ConnectionStateDisconnected()

object ConnectionStateClosing : ConnectionState {
  override fun toString(): String = "Closing"
}

sealed class ConnectionStateClosed : ConnectionState

/** The connection was closed in order. */
object ClosedState : ConnectionStateClosed() {
  override fun toString(): String = "Closed"
}
