package com.jetbrains.thinclient.connection.state

import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import com.jetbrains.thinclient.connection.ConnectionStateHolder
import com.jetbrains.thinclient.connection.EventRecorder
import kotlinx.coroutines.flow.FlowCollector

/** The client's connection state under the name the connection and termination code use. */
object ConnectionRegistry {
  /** The one state holder of the client's session ([EventRecorder.ClientSession.stateHolder]). */
  val stateHolder: ConnectionStateHolder
    get() = EventRecorder.ClientSession.stateHolder

  /** Sets each emitted state on [stateHolder]. */
  val stateEmitter: FlowCollector<ConnectionStateKind> = FlowCollector { stateHolder.setState(it) }
}
