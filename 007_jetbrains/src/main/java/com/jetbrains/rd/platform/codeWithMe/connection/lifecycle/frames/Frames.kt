package com.jetbrains.rd.platform.codeWithMe.connection.lifecycle.frames

import java.nio.ByteBuffer

/** A unit of the session's framed byte stream. */
sealed class Frame {
  /** The frame's bytes as [FrameSerializer.deserialize] reads them back. */
  abstract fun toByteBuffer(): ByteBuffer
}

/** A frame carrying payload bytes. */
class DataFrame(val data: ByteArray) : Frame() {
  override fun toByteBuffer(): ByteBuffer =
    ByteBuffer.allocate(1 + data.size).put(FrameSerializer.DATA).put(data).flip() as ByteBuffer

  override fun toString(): String = "DataFrame(${data.size} bytes)"
}

/** A frame acknowledging the data frames received so far. */
class AckFrame(val count: Long) : Frame() {
  override fun toByteBuffer(): ByteBuffer = ByteBuffer.allocate(9).put(FrameSerializer.ACK).putLong(count).flip() as ByteBuffer

  override fun toString(): String = "AckFrame($count)"
}

object FrameSerializer {
  internal const val DATA: Byte = 1
  internal const val ACK: Byte = 2

  /** Reads one frame from the remaining bytes of [buffer]. */
  fun deserialize(buffer: ByteBuffer): Frame = when (val kind = buffer.get()) {
    DATA -> DataFrame(ByteArray(buffer.remaining()).also { buffer.get(it) })
    ACK -> AckFrame(buffer.getLong())
    else -> throw ProtocolException("unknown frame kind $kind")
  }
}

/** The peer sent a frame that does not fit the protocol. */
class ProtocolException(message: String) : Exception(message) {
  constructor(expected: Class<*>, actual: Frame) : this("expected ${expected.simpleName}, got $actual")
}
