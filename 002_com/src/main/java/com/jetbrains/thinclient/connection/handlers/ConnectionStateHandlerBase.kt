package com.jetbrains.thinclient.connection.handlers

import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import com.jetbrains.thinclient.connection.ConnectionCode
import com.jetbrains.thinclient.connection.state.ConnectionRegistry
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

/** Base of the frontend's connection state handlers: sets states on the client's session and ends it. */
abstract class ConnectionStateHandlerBase(protected val scope: CoroutineScope) {
  /** Makes [state] the connection state of the client's session. */
  protected suspend fun processConnectionState(state: ConnectionStateKind) {
    ConnectionRegistry.stateEmitter.emit(state)
  }

  protected fun toConnectionCode(exitCode: Int): ConnectionCode =
    ConnectionCode.entries.firstOrNull { it.exitCode == exitCode } ?: throw IllegalArgumentException("exit code $exitCode")

  /** The session has closed with [exitCode]: its state is terminated and the handler's work ends. */
  protected fun onSessionClosed(exitCode: Int) {
    if (ConnectionRegistry.stateHolder.currentState() !is ConnectionStateKind.Terminated) {
      ConnectionRegistry.stateHolder.setState(ConnectionStateKind.Terminated(exitCode))
    }
    scope.cancel()
  }
}
