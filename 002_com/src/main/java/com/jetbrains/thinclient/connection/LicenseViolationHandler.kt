package com.jetbrains.thinclient.connection

import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import com.jetbrains.thinclient.connection.EventRecorder.ClientSession

/** Ends the client's session when the host's licence does not cover the client. */
object LicenseViolationHandler {
  fun handle() {
    ClientSession.stateHolder.setState(ConnectionStateKind.Terminated(ConnectionCode.CONNECTION_DECLINED.exitCode))
  }
}
