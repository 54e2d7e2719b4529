package com.jetbrains.thinclient.connection.result

import java.net.Socket

/** The outcome of a connection attempt. */
sealed class ConnectionResult {
  abstract fun handle()
}

/** Connected: [handle] hands the socket on to the session. */
class ConnectionSuccess(val socket: Socket, private val onHandle: (Socket) -> Unit) : ConnectionResult() {
  override fun handle() = onHandle(socket)
}

class ConnectionFailure(val message: String, private val localBuild: String? = null, private val remoteBuild: String? = null) : ConnectionResult() {
  override fun handle() = throw IllegalStateException(message)

  /** The client's and the host's builds, when they do not match. */
  fun localBuild(): String? = localBuild

  fun remoteBuild(): String? = remoteBuild
}

/** The host closed the connection while it was being made. */
class ConnectionClosed : ConnectionResult() {
  override fun handle() {}
}

/** The host refused the client. */
class ConnectionRejected(val message: String) : ConnectionResult() {
  override fun handle() = throw IllegalStateException(message)
}

/** The name the link loop uses for a connection that was made. */
typealias ConnectionEstablished = ConnectionSuccess
