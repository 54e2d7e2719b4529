/*
 * Checks the host's SSH agent forwarder from end to end, and checks one client dialog. The first
 * test starts a real ssh-agent on a socket in a temporary folder and loads a newly generated key
 * into it. It then puts a forwarder in front of that socket and drives ssh-add and ssh-keygen only
 * through the forwarder's address. The second test expects start to fail with IOException rather
 * than hang when the forwarder's own socket path lies in a folder that does not exist. The third
 * expects the sign-request dialog's constructor to throw. Every lifetime is terminated, and the
 * agent is destroyed, in finally blocks.
 */
package cwm

import com.jetbrains.codeWithMe.model.SshRequesterProcessInfo
import com.jetbrains.rd.platform.codeWithMe.sshAgentProxy.SshAgentConnection
import com.jetbrains.thinclient.sshAgentProxy.state.AuthDialogState
import com.jetbrains.thinclient.sshAgentProxy.ui.SshAuthRequestDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.jupiter.api.assertThrows
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdserver.sshAgentProxy.SshAgentForwarder
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import java.io.IOException
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Assumptions.assumeTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.File
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.TimeUnit

/** The host's ssh-agent forwarder relays a real ssh client's requests to a real ssh-agent (Debian's openssh-client). */
class SshAgentForwardingTest {
  /**
   * Runs command in dir with env laid over the inherited environment, and merges stderr into
   * stdout so the returned text holds both. The test fails if the process has not exited within 30
   * seconds; otherwise the result is the exit code paired with the output.
   */
  private fun run(dir: Path, vararg command: String, env: Map<String, String> = emptyMap()): Pair<Int, String> {
    val process = ProcessBuilder(*command).directory(dir.toFile()).redirectErrorStream(true)
      .apply { environment().putAll(env) }.start()
    assertTrue(process.waitFor(30, TimeUnit.SECONDS), "${command.toList()} hangs")
    return process.exitValue() to process.inputStream.readAllBytes().decodeToString()
  }

  @Test
  fun `ssh client lists and signs with the agent's key through the forwarder`(@TempDir dir: Path) {
    // Skips rather than fails where openssh-client is absent; only the ssh-agent binary is
    // checked, and the other tools are expected beside it.
    assumeTrue(File("/usr/bin/ssh-agent").canExecute(), "needs openssh-client")
    val agentSocket = dir.resolve("agent.sock")
    // -D keeps the agent in the foreground, so this process handle is the agent itself and
    // agent.destroy() in finally stops it; -a binds it to the socket in dir.
    val agent = ProcessBuilder("ssh-agent", "-D", "-a", agentSocket.toString()).redirectErrorStream(true).start()
    val lifetime = LifetimeDefinition()
    try {
      // Polls at most 100 times, 50 ms apart (about 5 seconds), for the agent's socket; if it
      // never appears the loop just ends and the ssh-add below fails instead.
      repeat(100) { if (!Files.exists(agentSocket)) Thread.sleep(50) }
      // Writes key and key.pub into dir; the comment test-key is what the listing through the
      // forwarder must show.
      assertEquals(0, run(dir, "ssh-keygen", "-q", "-t", "ed25519", "-N", "", "-C", "test-key", "-f", "key").first)
      // Loads the key through the agent's own socket, so the agent already holds it before any
      // request passes through the forwarder.
      assertEquals(0, run(dir, "ssh-add", "key", env = mapOf("SSH_AUTH_SOCK" to agentSocket.toString())).first)

      val forwarder = SshAgentForwarder(lifetime, SshAgentConnection(agentSocket), null)
      runBlocking { forwarder.start() }
      // Only SSH_AUTH_SOCK points at the forwarder's ipcKey, read after start, so the tools below
      // reach the agent solely through the forwarder.
      val viaForwarder = mapOf("SSH_AUTH_SOCK" to forwarder.ipcKey)

      val (listed, keys) = run(dir, "ssh-add", "-l", env = viaForwarder)
      assertEquals(0, listed, keys)
      assertTrue("test-key" in keys, keys)

      Files.writeString(dir.resolve("data"), "to sign")
      // Signing with -f key.pub asks the agent, through the forwarder, for the signature; on
      // success ssh-keygen writes data.sig next to data.
      val (signed, output) = run(dir, "ssh-keygen", "-Y", "sign", "-f", "key.pub", "-n", "file", "data", env = viaForwarder)
      assertEquals(0, signed, output)
      assertTrue(Files.exists(dir.resolve("data.sig")))
    }
    finally {
      lifetime.terminate()
      agent.destroy()
    }
  }

  @Test
  fun `a forwarder whose socket cannot be opened fails to start instead of waiting`(@TempDir dir: Path) {
    val lifetime = LifetimeDefinition()
    try {
      val forwarder = SshAgentForwarder(lifetime, SshAgentConnection(dir.resolve("agent.sock")), dir.resolve("missing/agent.sock").toString())
      // withTimeout makes a hang fail with a cancellation exception, which is not an IOException,
      // so only a prompt failure to start passes.
      assertThrows<IOException> { runBlocking { withTimeout(10_000) { forwarder.start() } } }
    }
    finally {
      lifetime.terminate()
    }
  }

  @Test
  fun `the client's dialog asking to allow a signing request stops at its string table`() {
    val error = assertThrows<Throwable> {
      SshAuthRequestDialog(CoroutineScope(Dispatchers.Unconfined), AuthDialogState(), SshRequesterProcessInfo(42, "/usr/bin/ssh"))
    }
    assertStopsAtStringTable(error, SshAuthRequestDialog::class.java.name)
  }
}
