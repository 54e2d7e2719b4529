package com.jetbrains.rdserver.sshAgentProxy

import java.nio.file.Files
import java.nio.file.Path
import java.util.UUID

/** Agent IPC over a Windows named pipe; the key is the pipe's name. The JDK can open a pipe but cannot serve one. */
class WindowsNamedPipeSshAgentIpcFactory : SshAgentIpcFactory {
  override fun exists(key: String): Boolean = Files.exists(Path.of(key))

  override fun generateKey(): String = "\\\\.\\pipe\\ssh-agent-fwd-" + UUID.randomUUID()

  override fun create(key: String): SshAgentIpc =
    throw UnsupportedOperationException("serving the named pipe $key needs a native pipe server, which this build has not")
}
