/*
 * Keeps the host's connected clients by client id, each wrapping its wire. It also pairs the
 * install id with a transport to form a connection's info. Adding under an existing id replaces
 * that entry, and looking up an absent id throws.
 */
package com.jetbrains.rdserver.connection

import com.intellij.codeWithMe.ClientId
import com.intellij.cwm.plugin.common.lobby.Utils
import com.jetbrains.rd.platform.codeWithMe.connection.WireConnection
import com.jetbrains.rd.platform.codeWithMe.connection.transport.info.TransportInfo
import java.util.concurrent.ConcurrentHashMap

/** The host's connected clients, each with its wire, and the host's installation id. */
class ConnectionRegistry(private val installId: String) {
  private val clients = Clients()

  fun clients(): Clients = clients

  fun connectionInfo(transportInfo: TransportInfo): ConnectionInfo = ConnectionInfo(installId, transportInfo)

  class Clients {
    private val byId = ConcurrentHashMap<ClientId, ClientConnection>()

    fun add(clientId: ClientId, wire: WireConnection) { byId[clientId] = ClientConnection(wire) }

    // Throws NoSuchElementException for an id that was never added. Each call wraps the entry in a
    // new ConnectedClient.
    fun findClient(clientId: ClientId): ConnectedClient =
      ConnectedClient(byId[clientId] ?: throw NoSuchElementException("no connected client $clientId"))
  }

  class ConnectedClient(private val connection: ClientConnection) {
    fun connection(): ClientConnection = connection
  }

  class ClientConnection(private val wire: WireConnection) {
    fun wire(): WireConnection = wire
  }

  /** The host's side of one connection. */
  class ConnectionInfo(private val installId: String, val transportInfo: TransportInfo) {
    /**
     * Only the anonymized form of the install id leaves this class.
     */
    fun anonymizedInstallId(): String = Utils.anonymize(installId)
  }
}
