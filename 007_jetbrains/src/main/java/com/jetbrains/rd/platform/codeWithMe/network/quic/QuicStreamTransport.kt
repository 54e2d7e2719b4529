package com.jetbrains.rd.platform.codeWithMe.network.quic

import com.jetbrains.rd.platform.codeWithMe.guard.ConnectionState
import com.jetbrains.rd.platform.codeWithMe.guard.ThreadSafeProperty
import java.io.IOException
import java.util.concurrent.BlockingDeque

/** A byte stream over QUIC: what it received, what it has to send, the wake-ups of its thread and its connection state. */
abstract class QuicStreamTransport {
  abstract val name: String
  abstract val receivedQueue: BlockingDeque<ByteArray>
  abstract val toSendQueue: BlockingDeque<ByteArray>
  abstract val wakeupQueue: BlockingDeque<Boolean>
  abstract val connected: ThreadSafeProperty

  protected fun describeTransition(previous: ConnectionState?, current: ConnectionState): String =
    "$name: ${previous ?: "none"} -> $current"
}

/** The QUIC connection was closed before it was established. */
class QuicTimeoutException(message: String) : IOException(message)
