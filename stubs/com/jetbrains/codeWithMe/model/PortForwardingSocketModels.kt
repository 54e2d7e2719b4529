// Stand-in for the generated protocol models of a forwarded port: its state, its connections and the bytes they carry.
package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.util.reactive.OptProperty
import com.jetbrains.rd.util.reactive.Signal
import com.jetbrains.rd.util.reactive.ViewableMap
import java.net.InetSocketAddress

class DebugTrafficInfo(val counter: Int, val bytes: ByteArray)

class RdPortState(val socketAddress: InetSocketAddress?)

/**
 * These are plain local signals. The generated model's signals reach the other side once they are
 * bound to a protocol.
 */
class RdConnection(val connectionId: Int, val clientInitiatedPortNumber: Int) {
  val ready = Signal<Unit>()
  val toServerSocket = Signal<DebugTrafficInfo>()
  val toDestinationSocket = Signal<DebugTrafficInfo>()
  val acceptedConnectionSocketInputShutdown = Signal<Unit>()
  val acceptedConnectionSocketOutputShutdown = Signal<Unit>()
  val destinationSocketInputShutdown = Signal<Unit>()
  val destinationSocketOutputShutdown = Signal<Unit>()
}

class RdForwardedPort(val portNumber: Int) {
  val rdPortState = OptProperty<RdPortState>()
  val connections = ViewableMap<Int, RdConnection>()
}
