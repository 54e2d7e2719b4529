/*
 * Collects connect and disconnect statistics for one guest's project session and sends them both
 * to the usage-statistics collector and to a lobby session client. onGuestConnected stores the
 * session id, wire, transport info and session client in fields, then starts an IO coroutine that
 * reports to the collector, then to the lobby, and then notifies CwmSessionStatisticsManager.
 * onGuestDisconnected reads those same fields, so it must come after onGuestConnected. It takes a
 * snapshot of the duration, guest count and user, then reports to the lobby, to the collector and
 * to the session manager in the background. Each report step catches its own Throwable and logs it
 * as a warning, so a failure in one report does not stop the next.
 */
package com.intellij.cwm.plugin.statistics

import com.intellij.codeWithMe.ClientId
import com.intellij.cwm.plugin.services.CwmProjectServices
import com.intellij.cwm.plugin.common.lobby.SessionClient
import com.intellij.cwm.plugin.common.lobby.Utils
import com.intellij.cwm.plugin.following.FollowMeManager
import com.intellij.cwm.plugin.permissions.CwmSharedPermissionManager
import com.intellij.cwm.plugin.permissions.toStatisticsData
import com.intellij.cwm.plugin.license.LobbyTransport
import com.intellij.cwm.plugin.license.ArrayHelper
import com.intellij.cwm.plugin.license.withRetries
import com.intellij.ide.plugins.PluginManagerCore
import com.intellij.openapi.client.ClientKind
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.rd.util.launchChildBackground
import com.jetbrains.codeWithMe.lobby.CodeWithMeTransport
import com.jetbrains.codeWithMe.lobby.ClientInfo
import com.jetbrains.codeWithMe.model.RdUserModel
import com.jetbrains.rd.platform.codeWithMe.connection.WireConnection
import com.jetbrains.rd.platform.codeWithMe.connection.wire.WireWrapper
import com.jetbrains.rd.platform.codeWithMe.connection.transport.TransportType
import com.jetbrains.rd.platform.codeWithMe.connection.transport.info.TransportInfo
import com.jetbrains.rd.platform.codeWithMe.connection.WireFailure
import com.jetbrains.rd.platform.codeWithMe.statistics.CodeWithMeLifecycleUsagesCollector
import com.jetbrains.rd.platform.util.idea.LifetimedService
import com.jetbrains.rdserver.connection.ConnectionRegistry
import com.jetbrains.rdserver.unattendedHost.UnattendedHostManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CwmGuestsConnectionStatisticsManager(
  private val projectSession: ClientProjectSession,
  private val coroutineScope: CoroutineScope
) : LifetimedService() {

  private var sessionId: String? = null
  private var wire: WireConnection? = null
  /**
   * Set from the wire in onGuestConnected or through the setter; the connected collector report
   * and the disconnected lobby report both depend on it being non-null.
   */
  private var lastTransportInfo: TransportInfo? = null
  private var sessionClient: SessionClient? = null
  /**
   * Starts at construction time and is reset after the connect reports finish, so the disconnect
   * duration is measured from that later point.
   */
  private var guestConnectedTimestamp = System.currentTimeMillis()

  fun getLastTransportInfo(): TransportInfo? = lastTransportInfo

  fun setLastTransportInfo(transportInfo: TransportInfo?) {
    lastTransportInfo = transportInfo
  }

  /**
   * Runs on the caller's thread to fill the fields that the launched reports and the later
   * disconnect path read. The registry cast is unchecked, so a connection manager of another type
   * throws here.
   */
  fun onGuestConnected() {
    val connectionManager = CwmProjectServices.getInstance(projectSession.project).connectionManager()
    val guest = (connectionManager as ConnectionRegistry).clients().findClient(projectSession.clientId)
    val transport = ArrayHelper.getInstance(projectSession.project)
    sessionId = transport.sessionId()
    wire = guest.connection().wire()
    lastTransportInfo = wire?.transportInfo()

    val lobbyTransport = transport.transport() as? LobbyTransport
    sessionClient = lobbyTransport?.sessionClientProvider()?.sessionClient()
    // Without a session client the lobby reports below are skipped; the error is logged only
    // outside a from-sources run.
    if (sessionClient == null) {
      if (!PluginManagerCore.isRunningFromSources()) {
        LOG.error("")
      }
    }

    // The fields are assigned before this launch, so the coroutine sees them.
    coroutineScope.launch(Dispatchers.IO) {
      reportGuestConnectedFusAndLobby(connectionManager)
    }
  }

  private suspend fun reportGuestConnectedFusAndLobby(connectionRegistry: ConnectionRegistry) {
    reportGuestConnectedFus()
    reportGuestConnectedLobby(connectionRegistry)
    // Set only after both reports return, so time spent on lobby retries is not counted in the
    // guest's connection duration.
    guestConnectedTimestamp = System.currentTimeMillis()
    projectSession.project.service<CwmSessionStatisticsManager>().guestConnected()
  }

  fun onGuestDisconnected() {
    val connectionManager = CwmProjectServices.getInstance(projectSession.project).connectionManager()
    // Throws if onGuestConnected never ran, because wire is only assigned there.
    val wireConnection = wire!!
    val disconnectReason = wireConnection.connectionState().value.let {
      when (it) {
        is WireFailure -> ""
        else -> ""
      }
    }

    // For example, a timestamp of 10_000 and a current time of 190_000 give 180_000 ms, which the
    // collector report turns into 3 minutes.
    val connectionDuration = System.currentTimeMillis() - guestConnectedTimestamp
    // The guest count and user are read now, before launching, so they describe the moment of
    // disconnect rather than when the coroutine runs.
    val guestsCount = projectSession.project.service<CwmSessionStatisticsManager>().getCurrentGuestsCount()
    val user = FollowMeManager.getInstance(projectSession.project).getUser(projectSession.clientId)
    // Copying the field to a local lets the null check smart-cast it and passes a fixed value into
    // the coroutine.
    val sessionId = sessionId

    if (sessionId == null) {
      LOG.error("")
      return
    }

    coroutineScope.launchChildBackground {
      reportGuestDisconnectedLobbyAndFus(connectionManager as ConnectionRegistry, connectionDuration, disconnectReason, guestsCount, user, sessionId)
    }
  }

  private suspend fun reportGuestDisconnectedLobbyAndFus(
    connectionRegistry: ConnectionRegistry,
    connectionDuration: Long,
    disconnectReason: String,
    guestsCount: Int,
    user: RdUserModel,
    sessionId: String
  ) {
    // Lobby first, then collector, then the session manager's guestDisconnected, all in sequence
    // inside one coroutine.
    reportGuestDisconnectedLobby(connectionRegistry, connectionDuration, disconnectReason)
    reportGuestDisconnectedFus(connectionDuration, guestsCount, user, sessionId)
    projectSession.project.service<CwmSessionStatisticsManager>().guestDisconnected()
  }

  private suspend fun reportGuestDisconnectedLobby(
    connectionManager: ConnectionRegistry,
    clientConnectionDurationInMillis: Long,
    disconnectReason: String
  ) {
    try {
      val transportInfo = lastTransportInfo
      if (transportInfo == null) {
        LOG.error("")
        return
      }

      // Uses the wire stored at connect time. Client details exist only when its data is a
      // ClientInfo; otherwise the install id and moniker stay null.
      val wireData = (wire as? WireWrapper)?.wireData()?.data()
      val clientInfo = wireData as? ClientInfo
      val clientAnonymizedInstallId = clientInfo?.let { Utils.getAnonymizedInstallId(it) }
      val clientMoniker = clientInfo?.getClientMoniker()

      // Host-side connection info is looked up from the same transport info, to get the host's
      // anonymized install id.
      val connectionInfo = connectionManager.connectionInfo(transportInfo)
      onClientDisconnectedLobby(
        transportInfo.transportType(),
        connectionInfo.anonymizedInstallId(),
        clientConnectionDurationInMillis,
        clientAnonymizedInstallId,
        disconnectReason,
        clientMoniker
      )
    } catch (e: Throwable) {
      LOG.warn("${e.message}", e)
    }
  }

  private suspend fun reportGuestConnectedLobby(connectionManager: ConnectionRegistry) {
    try {
      // Looks the wire up again from the registry instead of using the stored field. A missing
      // client throws and ends up in the catch below.
      val wireConnection = connectionManager.clients().findClient(projectSession.clientId).connection().wire()

      val transportInfo = wireConnection.transportInfo()
      if (transportInfo == null) {
        LOG.error("")
        return
      } else {
        val wireData = (wireConnection as? WireWrapper)?.wireData()?.data()
        val clientInfo = wireData as? ClientInfo
        val clientAnonymizedInstallId = clientInfo?.let { Utils.getAnonymizedInstallId(it) }
        val clientMoniker = clientInfo?.getClientMoniker()

        val connectionInfo = connectionManager.connectionInfo(transportInfo)
        onClientConnectedLobby(
          transportInfo.transportType(),
          connectionInfo.anonymizedInstallId(),
          clientAnonymizedInstallId,
          clientMoniker
        )
      }
    } catch (e: Throwable) {
      LOG.warn("${e.message}", e)
    }
  }

  private fun reportGuestConnectedFus() {
    try {
      // Counts the project's GUEST sessions that exist when this report runs.
      val guestsCount = ClientSessionsManager.getProjectSessions(projectSession.project, ClientKind.GUEST).size
      val permissionModel = CwmSharedPermissionManager.getInstance(projectSession.project).getClientPermissionModel(projectSession)
      // A null session id or a null lastTransportInfo throws on these non-null assertions; the
      // catch turns that into a warning and no event is sent.
      val sessionId = ArrayHelper.getInstance(projectSession.project).sessionId()!!
      CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onCwmGuestConnected(
        sessionId,
        projectSession.clientId,
        guestsCount,
        permissionModel.toStatisticsData(),
        lastTransportInfo!!.transportType(),
        UnattendedHostManager.getInstance().isUnattendedMode
      )
    } catch (e: Throwable) {
      LOG.warn("${e.message}", e)
    }
  }

  private fun reportGuestDisconnectedFus(
    clientConnectionDurationInMillis: Long,
    currentGuests: Int,
    user: RdUserModel,
    sessionId: String
  ) {
    try {
      // Integer division truncates: 119_999 ms gives 1 minute, and anything under 60_000 ms gives
      // 0.
      val minutes = (clientConnectionDurationInMillis / 1000 / 60).toInt()
      CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onCwmGuestDisconnected(
        sessionId,
        ClientId(user.userId.clientIdValue),
        currentGuests,
        minutes
      )
    } catch (e: Throwable) {
      LOG.warn("${e.message}", e)
    }
  }

  private suspend fun onClientConnectedLobby(
    transport: TransportType,
    clientAnonymizedInstallId: String,
    connectedClientMoniker: String?,
    connectedUserSubject: String?
  ) {
    // The inner !! is needed because a mutable property cannot be smart-cast inside the lambda; it
    // relies on nothing clearing sessionClient after this check.
    if (sessionClient != null) {
      // Reported to the lobby with retries
      ArrayHelper.withRetries(2.0, 3) {
        val codeWithMeTransport = transport.toCodeWithMeTransport()
        sessionClient!!.onClientConnected(codeWithMeTransport, clientAnonymizedInstallId, connectedClientMoniker, connectedUserSubject)
      }
    }
    else {
      if (!PluginManagerCore.isRunningFromSources()) {
        LOG.error("")
      }
    }
  }

  private suspend fun onClientDisconnectedLobby(
    transport: TransportType,
    clientAnonymizedInstallId: String,
    clientConnectionDurationInMillis: Long,
    disconnectedClientMoniker: String?,
    disconnectReason: String,
    disconnectedUserSubject: String?
  ) {
    // Same guard as the connect path: with no session client, nothing is sent and only a
    // from-sources run skips the error log.
    if (sessionClient != null) {
      // Reported to the lobby with retries
      ArrayHelper.withRetries(2.0, 3) {
        val codeWithMeTransport = transport.toCodeWithMeTransport()
        sessionClient!!.onClientDisconnected(
          codeWithMeTransport,
          clientConnectionDurationInMillis,
          disconnectReason,
          clientAnonymizedInstallId,
          disconnectedClientMoniker,
          disconnectedUserSubject
        )
      }
    }
    else {
      if (!PluginManagerCore.isRunningFromSources()) {
        LOG.error("")
      }
    }
  }

  /**
   * Maps each transport type to the lobby's type of the same name. As a when expression without an
   * else branch, it stops compiling if TransportType gains a value not listed here.
   */
  private fun TransportType.toCodeWithMeTransport(): CodeWithMeTransport {
    return when (this) {
      TransportType.WsRelay -> CodeWithMeTransport.WsRelay
      TransportType.TurnRelayQuic -> CodeWithMeTransport.TurnRelayQuic
      TransportType.Peer2PeerQuic -> CodeWithMeTransport.Peer2PeerQuic
      TransportType.DirectTcp -> CodeWithMeTransport.DirectTcp
      TransportType.Unknown -> CodeWithMeTransport.Unknown
    }
  }

  companion object {
    private val LOG = Logger.getInstance(CwmGuestsConnectionStatisticsManager::class.java)
  }
}
