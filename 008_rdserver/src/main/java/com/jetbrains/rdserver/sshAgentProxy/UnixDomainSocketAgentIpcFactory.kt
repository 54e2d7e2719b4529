/*
 * Serves the agent end over a Unix domain socket whose key is the socket file's path. The factory
 * makes fresh paths, probes whether a path has a listener and wraps a path in an IPC. An IPC is
 * used in the order open, accept as often as needed, close, then cleanup: each accept yields one
 * client's streams, and cleanup deletes the socket file, which closing the channel leaves on disk.
 */
package com.jetbrains.rdserver.sshAgentProxy

import com.jetbrains.codeWithMe.model.SshRequesterProcessInfo
import java.io.InputStream
import java.io.OutputStream
import java.net.StandardProtocolFamily
import java.net.UnixDomainSocketAddress
import java.nio.channels.Channels
import java.nio.channels.ClosedChannelException
import java.nio.channels.ServerSocketChannel
import java.nio.channels.SocketChannel
import java.nio.file.Files
import java.nio.file.Path
import java.util.UUID

/** Agent IPC over a Unix domain socket; the key is the socket's path. */
class UnixDomainSocketAgentIpcFactory : SshAgentIpcFactory {
  override fun exists(key: String): Boolean {
    // A socket file with nothing listening on it fails the connect and counts as absent.
    if (!Files.exists(Path.of(key))) return false
    return runCatching { SocketChannel.open(UnixDomainSocketAddress.of(key)).close() }.isSuccess
  }

  override fun generateKey(): String =
    Files.createTempDirectory("ssh-agent-fwd").resolve("agent." + UUID.randomUUID().toString().take(8)).toString()

  override fun create(key: String): SshAgentIpc = UnixDomainSocketAgentIpc(key)
}

private class UnixDomainSocketAgentIpc(override val key: String) : SshAgentIpc {
  private val server: ServerSocketChannel = ServerSocketChannel.open(StandardProtocolFamily.UNIX)

  // The JDK does not tell the peer's process id on a Unix domain socket.
  override val requesterProcessInfo: SshRequesterProcessInfo? get() = null

  override val isOpen: Boolean get() = server.isOpen

  override fun open() {
    val path = Path.of(key)
    // Binding fails when the path already exists, so a file left at the key is removed first.
    Files.deleteIfExists(path)
    server.bind(UnixDomainSocketAddress.of(path))
  }

  override fun accept(): SshAgentIpc.Streams {
    if (!server.isOpen) throw ClosedChannelException()
    val channel = server.accept()
    return object : SshAgentIpc.Streams {
      override val inputStream: InputStream = Channels.newInputStream(channel)
      override val outputStream: OutputStream = Channels.newOutputStream(channel)
      override fun close() = channel.close()
    }
  }

  override fun close() = server.close()

  override fun cleanup() {
    Files.deleteIfExists(Path.of(key))
  }
}
