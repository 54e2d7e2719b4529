// Stand-in for the protocol platform's byte-channel helpers.
package com.jetbrains.rd.platform.util

import java.nio.ByteBuffer
import java.nio.channels.ReadableByteChannel
import java.nio.channels.WritableByteChannel

/** Reads until [buffer] is full; false if the channel ended first. */
fun readAll(channel: ReadableByteChannel, buffer: ByteBuffer): Boolean {
  while (buffer.hasRemaining()) {
    if (channel.read(buffer) < 0) return false
  }
  return true
}

/** Writes all of [buffer]; false if the channel is closed. */
fun writeAll(channel: WritableByteChannel, buffer: ByteBuffer): Boolean {
  while (buffer.hasRemaining()) {
    if (!channel.isOpen) return false
    channel.write(buffer)
  }
  return true
}

/** Copies the remaining bytes of [buffer], moving its position to the end. */
fun copyRemaining(buffer: ByteBuffer): ByteArray = ByteArray(buffer.remaining()).also { buffer.get(it) }
