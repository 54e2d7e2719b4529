/*
 * Answers forwarded agent requests by opening a Unix-domain socket to the local agent for each
 * request, writing one length-prefixed message and reading one length-prefixed reply. The
 * identities and sign calls build the request body. The exchange method buffers the whole reply in
 * memory, so it can still be parsed after the socket is closed.
 */
package com.jetbrains.rd.platform.codeWithMe.sshAgentProxy

import com.jetbrains.codeWithMe.model.FailureSignRequestResult
import com.jetbrains.codeWithMe.model.RequestIdentitiesArg
import com.jetbrains.codeWithMe.model.SignRequestArg
import com.jetbrains.codeWithMe.model.SignRequestResult
import com.jetbrains.codeWithMe.model.SshKeyIdentity
import com.jetbrains.codeWithMe.model.SuccessSignRequestResult
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.IOException
import java.net.StandardProtocolFamily
import java.net.UnixDomainSocketAddress
import java.nio.channels.Channels
import java.nio.channels.SocketChannel
import java.nio.file.Path

/**
 * The side that answers forwarded agent requests: it speaks the ssh-agent protocol to the agent listening on
 * [agentSocket] (the user's own agent, `SSH_AUTH_SOCK`), one connection per request.
 */
class SshAgentConnection(private val agentSocket: Path) {
  fun requestIdentities(arg: RequestIdentitiesArg): List<SshKeyIdentity> {
    val answer = exchange(byteArrayOf(SSH_AGENT_COMMAND.SSH_AGENTC_REQUEST_IDENTITIES.value))
    if (answer.readByte() != SSH_AGENT_COMMAND.SSH_AGENT_IDENTITIES_ANSWER.value) throw IOException("ssh-agent refused the identities request")
    // After the answer byte comes a four-byte count, then two length-prefixed byte strings per
    // identity.
    return List(answer.readInt()) { SshKeyIdentity(answer.readString(), answer.readString()) }
  }

  fun sign(arg: SignRequestArg): SignRequestResult {
    val request = ByteArrayOutputStream()
    DataOutputStream(request).apply {
      writeByte(SSH_AGENT_COMMAND.SSH_AGENTC_SIGN_REQUEST.value.toInt())
      writeInt(arg.key.size); write(arg.key)
      writeInt(arg.data.size); write(arg.data)
      writeInt(arg.flags.toInt())
    }
    val answer = exchange(request.toByteArray())
    // Any reply type other than the sign response yields a failure result without reading the
    // rest.
    return when (answer.readByte()) {
      SSH_AGENT_COMMAND.SSH_AGENT_SIGN_RESPONSE.value -> SuccessSignRequestResult(answer.readString())
      else -> FailureSignRequestResult()
    }
  }

  private fun exchange(message: ByteArray): DataInputStream =
    SocketChannel.open(StandardProtocolFamily.UNIX).use { channel ->
      channel.connect(UnixDomainSocketAddress.of(agentSocket))
      val output = DataOutputStream(Channels.newOutputStream(channel))
      output.writeInt(message.size)
      output.write(message)
      output.flush()
      val input = DataInputStream(Channels.newInputStream(channel))
      // The length is read big-endian; readNBytes returns fewer bytes if the agent closes early.
      DataInputStream(input.readNBytes(input.readInt()).inputStream())
    }

  /**
   * Strings on the wire are a four-byte big-endian length followed by that many bytes.
   */
  private fun DataInputStream.readString(): ByteArray = readNBytes(readInt())
}
