/*
 * Lets a local ssh client use an ssh-agent reached through SshAgentConnection, by serving an IPC
 * endpoint: a Unix domain socket on Unix or a named pipe on Windows. start() launches a daemon
 * thread that opens the IPC, signals agentStarted, then accepts connections one after another.
 * Each connection carries length-prefixed messages; each message is decoded by command byte,
 * answered through the remote agent connection, and its response is written back with its own
 * length prefix. When the lifetime terminates, the IPC is closed, which makes the blocked accept
 * throw ClosedChannelException and ends the loop; the thread then closes and cleans up the
 * channel.
 */
package com.jetbrains.rdserver.sshAgentProxy

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.getOrLogException
import com.intellij.openapi.util.SystemInfoRt
import com.jetbrains.codeWithMe.model.FailureSignRequestResult
import com.jetbrains.codeWithMe.model.RequestIdentitiesArg
import com.jetbrains.codeWithMe.model.SignRequestArg
import com.jetbrains.codeWithMe.model.SuccessSignRequestResult
import com.jetbrains.rd.platform.codeWithMe.sshAgentProxy.SSH_AGENT_COMMAND
import com.jetbrains.rd.platform.codeWithMe.sshAgentProxy.SshAgentConnection
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import kotlinx.coroutines.CompletableDeferred
import org.jetbrains.annotations.TestOnly
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.EOFException
import java.io.IOException
import java.nio.channels.ClosedChannelException

//   - Creates an IPC to which ssh client can connect to.
//   - Proxies communication to the remote ssh-agent.
class SshAgentForwarder(
    val lifetime: Lifetime,
    private val sshRemoteAgentProxy: SshAgentConnection, // rd proxy to the client
    private val ipcKeyToReuse: String?
) {
    /**
     * Completed by the forwarding thread once the IPC is open, or completed exceptionally if
     * opening or the loop fails, so start() can report open errors to its caller.
     */
    private val agentStarted = CompletableDeferred<Unit>()

    /**
     * Created unstarted so that start() decides when it runs; being a daemon, it does not keep the
     * JVM alive.
     */
    private val forwardingThread: Thread = kotlin.concurrent.thread(
        start = false,
        isDaemon = true,
        name = "ssh-agent forwarder"
    ) {
        try {
            startForwarding()
        }
        catch (e: Throwable) {
            logger.error("Error in ssh-agent forwarder thread", e)
        }
    }

    init {
        // Closing from termination is what unblocks a pending accept; any error from close is
        // logged rather than thrown.
        lifetime.onTermination {
            runCatching { close() }.getOrLogException(logger)
        }
    }

    /**
     * The previous key is reused only if nothing exists at it yet; if it is taken, or if no key
     * was given, a fresh one is generated.
     */
    val ipcKey by lazy {
        ipcKeyToReuse?.let {
            // do not reuse if someone is already listening to key used in previous run
            if (!ipcFactory.exists(it)) it
            else ipcFactory.generateKey()
        } ?: ipcFactory.generateKey()
    }

    /**
     * Created on first use with ipcKey, normally by open() on the forwarding thread.
     */
    private val agentIpc by lazy {
        ipcFactory.create(ipcKey)
    }

    @TestOnly
    fun getSshAgentIpc(): SshAgentIpc = agentIpc

    val isAlive get() = forwardingThread.isAlive

    fun waitFor(timeoutMs: Long) = forwardingThread.join(timeoutMs)

    @Throws(IOException::class)
    fun close(){
        agentIpc.close()
    }
    //NB: SUSPEND!!!
    suspend fun start() {
        // Fails with IllegalArgumentException while the thread is running, and Thread.start on a
        // finished thread throws IllegalThreadStateException, so each instance can be started only
        // once.
        require(!forwardingThread.isAlive)
        forwardingThread.start()
        // Suspends until the IPC is open; if opening threw, await rethrows that exception here.
        agentStarted.await()
    }

    private fun startForwarding() {
        try {
            agentIpc.open()
            agentStarted.complete(Unit)
            logger.info("sshAgentIpc accept loop started")
            // The condition is checked only between connections, and connections are served one at
            // a time, so a second client waits until the first disconnects.
            acceptLoop@ while (lifetime.isAlive && agentIpc.isOpen) {
                try {
                    agentIpc.accept().use { ipcStreams ->
                        logger.info("accepted")
                        try {
                            // ClosedChannelException is rethrown so it reaches the outer catch and
                            // stops accepting; any other error ends only this connection.
                            processAcceptedIPC(ipcStreams)
                        } catch (e: ClosedChannelException) {
                            throw e
                        } catch (e: Throwable) {
                            logger.error("Error processing incoming connection", e)
                        }
                    }
                } catch (ce: ClosedChannelException) {
                    //just exit
                    logger.info("sshAgentIpc (${agentIpc.key}) IPC socket closed: ${ce.message}")
                    break@acceptLoop
                }
            }
        }
        catch (e: IOException) {
            // If agentStarted was already completed (the failure came after opening), this call
            // has no effect and only the log remains.
            agentStarted.completeExceptionally(e)
            logger.error("Error main accept loop for ssh-agent IPC", e)
        }
        catch (e: Throwable){
            agentStarted.completeExceptionally(e)
            logger.error("sshAgentIpc cancelled", e)
        }
        finally {
            // Runs on every exit path; a failed close is logged so that cleanup still runs after
            // it.
            try {
                agentIpc.close()
            } catch (e: IOException) {
                logger.error("Error closing ssh-agent IPC", e)
            }

            logger.trace("Deleting ssh-agent IPC channel: ${agentIpc.key}")
            try {
                agentIpc.cleanup()
            } catch (e: Throwable) {
                logger.warn("sshCredentialsHelper: Error cleaning ssh-agent IPC: ${e.message}")
            }
        }
    }

    private fun processAcceptedIPC(ipcStreams: SshAgentIpc.Streams) {
        DataInputStream(ipcStreams.inputStream).use { incomingMessageStream ->
            DataOutputStream(ipcStreams.outputStream).use { dataOutputStream ->

                try {
                    while (true) {
                        // Each message is a big-endian 4-byte length followed by that many bytes;
                        // the loop repeats until the client disconnects and readInt hits EOF.
                        val messageSize = incomingMessageStream.readInt()
                        if (logger.isTraceEnabled) {
                            logger.trace("sshAgentIpc incoming message of size $messageSize")
                        }
                        // The whole message is buffered so the handler reads only from this buffer
                        // and never reads into the next message on the socket.
                        val incomingMessage = incomingMessageStream.readNBytes(messageSize)
                        val incomingMessageStream = DataInputStream(incomingMessage.inputStream())
                        incomingMessageStream.use {
                            processIncomingMessage(it, dataOutputStream)
                        }
                    }
                }
                catch (eof: EOFException){
                    // EOF is the normal end of a session, when the client closes its side.
                    logger.info("sshAgentIpc EOF")
                }
                catch (ce: ClosedChannelException) {
                    logger.info("sshAgentIpc IPC socket closed")
                    // Rethrown so that the accept loop sees the closed channel and exits.
                    throw ce//just exit
                }
                catch (e: Throwable){
                    logger.error("Unexpected error", e)
                }
            }
        }
    }

    companion object {
        private val logger = Logger.getInstance(SshAgentForwarder::class.java)

        /**
         * Chosen once when the class initialises; on any other OS initialisation fails with
         * IllegalStateException.
         */
        val ipcFactory: SshAgentIpcFactory = when {
            SystemInfoRt.isUnix -> UnixDomainSocketAgentIpcFactory()
            SystemInfoRt.isWindows -> WindowsNamedPipeSshAgentIpcFactory()
            else -> error("Unsupported OS type")
        }
    }

    private fun processIncomingMessage(
        incomingMessageStream: DataInputStream,
        dataOutputStream: DataOutputStream
    ) {
        //read command
        val command = incomingMessageStream.readByte()

        // The response is built in memory first so its length is known before the length prefix is
        // written.
        val responseBuffer = ByteArrayOutputStream()
        val out = DataOutputStream(responseBuffer)

        when (command) {
            SSH_AGENT_COMMAND.SSH_AGENTC_REQUEST_IDENTITIES.value -> {
                if (logger.isTraceEnabled) {
                    logger.trace("sshAgentProxy.SSH_AGENTC_REQUEST_IDENTITIES")
                }

                // Tell the server to fetch identities from the agent
                val identityResult = try {
                    // Any exception becomes an empty list, so the client still gets an identities
                    // answer, with count 0, instead of losing the connection.
                    sshRemoteAgentProxy.requestIdentities(RequestIdentitiesArg(agentIpc.requesterProcessInfo))
                }
                catch (e: Throwable) {
                    logger.warn("ssh-agent IPC channel: failed to retrieve identities. Got exception from the remote ssh-agent", e)
                    listOf()
                }
                if (logger.isTraceEnabled) {
                    logger.trace("sshAgentProxy answer to SSH_AGENTC_REQUEST_IDENTITIES: identities fetched successfully")
                }

                out.writeByte(SSH_AGENT_COMMAND.SSH_AGENT_IDENTITIES_ANSWER.value.toInt())

                // The layout is: count, then for each identity the key length and key bytes, then
                // the comment length and comment bytes. For example, one identity with a 51-byte
                // key and an empty comment gives a body of 1+4+4+51+4+0 = 64 bytes.
                out.writeInt(identityResult.size)
                for (sshKeyIdentity in identityResult) {
                    val (key, comment) = sshKeyIdentity
                    out.writeInt(key.size)
                    out.write(key)
                    out.writeInt(comment.size)
                    out.write(comment)
                }
            }

            SSH_AGENT_COMMAND.SSH_AGENTC_SIGN_REQUEST.value -> {
                if (logger.isTraceEnabled) {
                    logger.trace("sshAgentProxy.SSH_AGENTC_SIGN_REQUEST")
                }

                // The request fields are read in order: key blob, data to sign, then a 32-bit
                // flags word that is passed on as unsigned.
                val keyLen = incomingMessageStream.readInt()
                val key = incomingMessageStream.readNBytes(keyLen)
                val dataLen = incomingMessageStream.readInt()
                val dataToSign = incomingMessageStream.readNBytes(dataLen)
                val flags = incomingMessageStream.readInt()

                // proxies from ide to local client ssh-agent over rd
                val signResult =
                    sshRemoteAgentProxy.sign(SignRequestArg(key, dataToSign, flags.toUInt(), agentIpc.requesterProcessInfo))
                if (logger.isTraceEnabled) {
                    logger.trace("sshAgentProxy answer to SSH_AGENTC_SIGN_REQUEST")
                }
                // An exception thrown by sign is not caught in this method; processAcceptedIPC
                // logs it and ends the connection without writing a response.
                when (signResult) {
                    is SuccessSignRequestResult -> {
                        if (logger.isTraceEnabled) {
                            logger.trace("SuccessfulSignRequestResult")
                        }
                        out.writeByte(SSH_AGENT_COMMAND.SSH_AGENT_SIGN_RESPONSE.value.toInt())
                        out.writeInt(signResult.signature.size)
                        out.write(signResult.signature)
                    }
                    is FailureSignRequestResult -> {
                        if (logger.isTraceEnabled) {
                            logger.trace("FailureSignRequestResult")
                        }
                        out.writeByte(SSH_AGENT_COMMAND.SSH_AGENT_FAILURE.value.toInt())
                    }
                }
            }

            SSH_AGENT_COMMAND.SSH_AGENTC_EXTENSION.value -> {
                if (logger.isTraceEnabled) {
                    logger.trace("sshAgentProxy.SSH_AGENTC_EXTENSION")
                }

                // The extension name is read only for logging; every extension is answered with
                // SSH_AGENT_FAILURE.
                val extensionType = incomingMessageStream.readUTF()
                if (logger.isTraceEnabled) {
                    logger.trace("EXTENSION requested $extensionType")
                }
                out.writeByte(SSH_AGENT_COMMAND.SSH_AGENT_FAILURE.value.toInt())
            }

            else -> {
                // Nothing is written to the buffer for an unknown command, so the reply is a
                // length of 0 with an empty body.
                if (logger.isTraceEnabled) {
                    logger.trace("Not recognized command: $command")
                }
            }
        }
        // A failure reply, for instance, is a single byte, so it goes out as length 1 followed by
        // that byte.
        val response = responseBuffer.toByteArray()
        dataOutputStream.writeInt(response.size)
        dataOutputStream.write(response)
    }
}
