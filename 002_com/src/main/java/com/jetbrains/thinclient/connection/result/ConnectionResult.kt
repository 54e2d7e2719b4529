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

class ConnectionFailure(val message: String) : ConnectionResult() {
  override fun handle() = throw IllegalStateException(message)
}
