package com.jetbrains.rd.platform.codeWithMe.lifecycle

import com.jetbrains.rd.platform.codeWithMe.connection.lifecycle.frames.DataFrame
import com.jetbrains.rd.platform.codeWithMe.connection.lifecycle.frames.Frame
import com.jetbrains.rd.util.lifetime.Lifetime

/** Sends and receives the frames of a session over a byte channel. */
interface FrameConnection {
  fun start()

  fun send(frame: Frame)

  suspend fun receive(): DataFrame

  fun subscribe(lifetime: Lifetime, filter: (Frame) -> Boolean, handler: (Frame) -> Unit)

  fun subscribeErrors(lifetime: Lifetime, handler: (Throwable) -> Unit)

  fun close()
}
