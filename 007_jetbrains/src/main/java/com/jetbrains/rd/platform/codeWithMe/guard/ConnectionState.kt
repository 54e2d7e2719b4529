package com.jetbrains.rd.platform.codeWithMe.guard

/** The states of a transport's connection, guarded by [ThreadSafeProperty]. */
sealed interface ConnectionState {
  companion object {
    val ClosedState: ConnectionState
      get() = com.jetbrains.rd.platform.codeWithMe.guard.ClosedState

    /** The mark last set by guarded code (the certificate-path builder sets one on a branch it leaves). */
    @Volatile
    private var lastMark: String? = null

    @JvmStatic
    fun mark(value: String?) {
      lastMark = value
    }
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
