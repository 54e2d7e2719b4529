package com.jetbrains.thinclient.connection.result

import java.net.Socket

/** The outcome of a connection attempt. */
sealed class ConnectionResult {
  abstract suspend fun handle()
}

/** The host was reached: [handle] hands the socket on and runs the client. */
class ConnectionSuccess(val socket: Socket, private val onHandle: suspend (Socket) -> Unit) : ConnectionResult() {
  override suspend fun handle() = onHandle(socket)
}

class ConnectionFailure(val message: String, private val localBuild: String? = null, private val remoteBuild: String? = null) : ConnectionResult() {
  override suspend fun handle() = throw IllegalStateException(message)

  /** The client's and the host's builds, when they do not match. */
  fun localBuild(): String? = localBuild

  fun remoteBuild(): String? = remoteBuild
}

/** The host closed the connection while it was being made. */
class ConnectionClosed : ConnectionResult() {
  override suspend fun handle() {}
}

/** The host refused the client. */
class ConnectionRejected(val message: String) : ConnectionResult() {
  override suspend fun handle() = throw IllegalStateException(message)
}

/** The name the link loop uses for a connection that was made. */
typealias ConnectionEstablished = ConnectionSuccess
