package com.jetbrains.thinclient.connection

import com.intellij.codeWithMe.ClientId
import com.jetbrains.rd.platform.codeWithMe.client.ConnectionStates
import com.jetbrains.rd.platform.codeWithMe.client.core.session.ProtocolSession
import com.jetbrains.rd.util.reactive.Property
import java.net.URI

/** The host a client session runs with, and the session it currently holds. */
class RemoteEndpoint(val name: String, val prettySessionName: String, val hostId: ClientId) {
  val connectionState: Property<ConnectionStates> = Property(ConnectionStates.Disconnected)

  @Volatile
  var session: ProtocolSession? = null
    private set

  fun setSession(session: ProtocolSession) {
    this.session = session
    connectionState.set(ConnectionStates.Connected)
  }

  fun resetSession() {
    session = null
    connectionState.set(ConnectionStates.Disconnected)
  }
}

/** What the client knows of the host it connected to. */
class HostConnectionInfo(val hostId: String, val protocolVersion: Int)

/** How the protocol runs: the kind of connection, and the client id it last used. */
class ProtocolSettings(val connectionType: String, val cachedClientId: String)

/** The addresses a session with a host can be opened on. */
class SessionInfo(val entries: List<URI>)

object SessionInfoProvider {
  /** The endpoint's addresses; [known] when given. */
  fun requestSessionInfo(lifetime: com.jetbrains.rd.util.lifetime.Lifetime, endpoint: ClientEndpoint, known: SessionInfo?): SessionInfo =
    known ?: SessionInfo(listOf(endpoint.uri()))
}

/** Where this client runs, as it tells the host. */
class ClientEnvironment(val connectionTarget: String) {
  companion object {
    fun current(): ClientEnvironment = ClientEnvironment(System.getProperty("os.name"))
  }
}
