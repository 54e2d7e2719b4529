/*
 * Runs the connection loop, then marks the connection closed however the loop ends.
 */
package com.jetbrains.rd.platform.codeWithMe.session

import com.jetbrains.rd.platform.codeWithMe.guard.ConnectionState

private suspend fun SocketConnection.connectSuspend() {
  try {
    runConnectionLoop(this)
  }
  finally {
    connected.tryUpdate(ConnectionState.ClosedState)
  }
}
