package com.jetbrains.rd.platform.codeWithMe.session

import com.jetbrains.rd.platform.codeWithMe.guard.ConnectionState

/** Runs the connection's loop until the channel is connected and then gone. */
internal suspend fun runConnectionLoop(connection: SocketConnection) {
  connection.connectionLoop()
}

/** One line for the session log about a change of the connection state. */
internal fun describeStateChange(oldState: ConnectionState?, newState: ConnectionState): String =
  "${oldState ?: "-"} -> $newState"
