package com.jetbrains.rdserver.sshAgentProxy

import com.jetbrains.codeWithMe.model.SshRequesterProcessInfo
import java.io.Closeable
import java.io.InputStream
import java.io.OutputStream

/** The local end an ssh client connects to (the path or pipe name in `SSH_AUTH_SOCK` is [key]). */
interface SshAgentIpc : Closeable {
  val key: String
  val isOpen: Boolean

  /** The process on the other end of the last accepted connection, where the system tells it. */
  val requesterProcessInfo: SshRequesterProcessInfo?

  fun open()

  /** Waits for the next ssh client; throws [java.nio.channels.ClosedChannelException] once closed. */
  fun accept(): Streams

  /** Removes what [open] left behind. */
  fun cleanup()

  interface Streams : Closeable {
    val inputStream: InputStream
    val outputStream: OutputStream
  }
}

interface SshAgentIpcFactory {
  fun exists(key: String): Boolean
  fun generateKey(): String
  fun create(key: String): SshAgentIpc
}
