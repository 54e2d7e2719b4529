package com.jetbrains.rd.platform.codeWithMe.session

import com.jetbrains.rd.platform.codeWithMe.guard.ThreadSafeProperty
import java.nio.channels.ByteChannel

/** A byte transport to the peer that publishes its connection state. */
interface Transport2 {
  val byteChannel: ByteChannel
  val name: String
  val connected: ThreadSafeProperty
}
