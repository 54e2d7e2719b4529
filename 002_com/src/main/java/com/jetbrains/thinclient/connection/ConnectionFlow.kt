package com.jetbrains.thinclient.connection

import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.thinclient.comms.ConnectionProgressWindow
import com.jetbrains.thinclient.comms.SecureWirePinHandler
import com.jetbrains.thinclient.connection.EventRecorder.ClientSession
import com.jetbrains.thinclient.connection.result.ConnectionFailure
import com.jetbrains.thinclient.connection.result.ConnectionResult
import com.jetbrains.thinclient.connection.result.ConnectionSuccess
import com.jetbrains.thinclient.link.ConnectionFlowArguments
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket
import java.net.URI

/** The exit codes of a client whose connection ends. */
enum class ConnectionErrorCode(val code: Int) {
  CLIENT_DISCONNECTED(1),
  LAUNCHED_IN_OTHER_PROCESS(2),
  TWO_CLIENTS_DIFFERENT_NEW_UI(3),
}

/** Where the starter hands the join link it was started with, and resets it once the link is parsed. */
object ClientLinkHandler {
  fun handleLink(link: String) {}

  fun reset() {}
}

/** The client's connection state. */
class ConnectionStateHolder {
  class StateSource(private val flow: StateFlow<ConnectionStateKind>) {
    fun value(): Any = flow
  }

  class StateTracker(private val flow: StateFlow<ConnectionStateKind>) {
    fun stateSource(): StateSource = StateSource(flow)
  }

  private val state = MutableStateFlow<ConnectionStateKind>(ConnectionStateKind.NotConnected)

  fun setUri(uri: URI) {}

  fun setState(newState: ConnectionStateKind) {
    state.value = newState
  }

  fun currentState(): ConnectionStateKind = state.value

  /** How many failed attempts the client makes before it gives up; none counts while [canRetry]. */
  fun retryLimit(): Int = 3

  /** Whether the client retries without a limit (a limit of none). */
  fun canRetry(): Boolean = retryLimit() <= 0

  fun stateTracker(): StateTracker = StateTracker(state)
}

object EventRecorder {
  /** The client's one session with a host. */
  object ClientSession {
    @JvmField
    val stateHolder: ConnectionStateHolder = ConnectionStateHolder()
  }
}

/**
 * Connects the client to the host that a `tcp://host:port` join link names: a probe connection shows that the host is
 * reached. Handing it on closes the probe and runs the client there: the retry loop connects to the endpoint, pinning the
 * first certificate the host shows, and the launcher runs a session on each connection (the client is connected once
 * one runs), which the connection manager holds and the reconnection monitor restores when it drops.
 */
object ConnectionFlow {
  private const val CONNECT_TIMEOUT_MS = 10_000

  suspend fun connect(args: ConnectionFlowArguments): ConnectionResult {
    val host = args.uri.host ?: return ConnectionFailure("the link ${args.uri} names no host")
    if (args.uri.port < 0) return ConnectionFailure("the link ${args.uri} names no port")
    ClientSession.stateHolder.setState(ConnectionStateKind.Connecting)
    return withContext(Dispatchers.IO) {
      val socket = Socket()
      try {
        socket.connect(InetSocketAddress(host, args.uri.port), CONNECT_TIMEOUT_MS)
        ConnectionSuccess(socket) { probe ->
          probe.close()
          runClient(ClientEndpoint(args.uri))
        }
      }
      catch (e: IOException) {
        socket.close()
        ConnectionFailure("cannot connect to ${args.uri}: ${e.message}")
      }
    }
  }

  private suspend fun runClient(endpoint: ClientEndpoint) = coroutineScope {
    val lifetime = LifetimeDefinition()
    try {
      ConnectionRetryLoop(endpoint, ConnectionProgressWindow(), SecureWirePinHandler()) { connection ->
        ThinClientLauncher.runSession(connection) {
          ClientSession.stateHolder.setState(ConnectionStateKind.Connected)
          // the session holds the connection until it drops, then the monitor reconnects
          val manager = ConnectionManager(connection)
          manager.runConnection(connection.lifetime, endpoint)
          ReconnectionMonitor(MutableStateFlow(endpoint), manager, connection.protocolStatistics).run(this)
        }
      }.run(this, lifetime)
    }
    finally {
      lifetime.terminate()
    }
  }
}
