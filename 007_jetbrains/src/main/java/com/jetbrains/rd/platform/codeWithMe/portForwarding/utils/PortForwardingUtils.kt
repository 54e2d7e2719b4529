package com.jetbrains.rd.platform.codeWithMe.portForwarding.utils

import com.jetbrains.codeWithMe.model.RdConnection
import com.jetbrains.codeWithMe.model.RdPortState
import com.jetbrains.rd.util.reactive.IScheduler

/** A port state for the log: the address the port is bound to, or that it is not bound. */
fun RdPortState.readable(): String = socketAddress?.let { "bound to ${it.hostString}:${it.port}" } ?: "not bound"

/**
 * The scheduler that delivers what the other side sends on a connection: the bytes for the destination socket and
 * the shutdowns of the accepted socket.
 */
var RdConnection.scheduler: IScheduler?
  get() = toDestinationSocket.scheduler
  set(value) {
    toDestinationSocket.scheduler = value
    acceptedConnectionSocketInputShutdown.scheduler = value
    acceptedConnectionSocketOutputShutdown.scheduler = value
  }
