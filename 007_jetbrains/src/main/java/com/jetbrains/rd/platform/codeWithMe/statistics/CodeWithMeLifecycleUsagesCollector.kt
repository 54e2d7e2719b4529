/*
 * Records a session's lifecycle events as info lines in the platform log: reconnection outcomes,
 * clicks on a user's circle, and guests connecting and disconnecting. Each method formats its
 * arguments into one line, and nothing is kept between calls.
 */
package com.jetbrains.rd.platform.codeWithMe.statistics

import com.intellij.openapi.diagnostic.Logger

/** Usage events of a session's life. */
object CodeWithMeLifecycleUsagesCollector {
  object CodeWithMeLifecycleLogger {
    /**
     * A single logger serves every event, and it is named after the outer collector's class, so
     * all lines fall under that category.
     */
    private val LOG = Logger.getInstance(CodeWithMeLifecycleUsagesCollector::class.java)

    /**
     * Both pings are printed as direct/UI-thread, so 12 and 40 give ping=12/40 ms.
     */
    fun onReconnectionFailed(connectionType: String, isClient: Boolean, clientId: String, pingDirect: Long, pingUiThread: Long) {
      LOG.info("reconnection failed: type=$connectionType client=$isClient id=$clientId ping=$pingDirect/$pingUiThread ms")
    }

    /**
     * Here the pings are Int values. The duration is printed as given, in milliseconds.
     */
    fun onReconnectionSucceeded(hostId: String, isClient: Boolean, protocolVersion: Int, pingDirect: Int, pingUiThread: Int, durationMs: Long) {
      LOG.info("reconnection succeeded: host=$hostId client=$isClient protocol=$protocolVersion ping=$pingDirect/$pingUiThread ms duration=$durationMs ms")
    }

    /** A left click on [user]'s circle starts following the user. */
    fun onCircleLeftClickStart(user: com.jetbrains.codeWithMe.model.RdUserModel) = LOG.info("circle left click, follow start: user=${user.userId}")

    /** A left click on the followed [user]'s circle stops following. */
    fun onCircleLeftClickStop(user: com.jetbrains.codeWithMe.model.RdUserModel) = LOG.info("circle left click, follow stop: user=${user.userId}")

    /** A right click on [user]'s circle opens the user's actions. */
    fun onCircleRightClick(user: com.jetbrains.codeWithMe.model.RdUserModel) = LOG.info("circle right click: user=${user.userId}")

    /**
     * The client is logged by its value, and the permissions by the map's own string form, for
     * example {edit=true}.
     */
    fun onCwmGuestConnected(sessionId: String, clientId: com.intellij.codeWithMe.ClientId, guests: Int, permissions: Map<String, Boolean>,
                            transport: com.jetbrains.rd.platform.codeWithMe.connection.transport.TransportType, unattended: Boolean) =
      LOG.info("guest connected: session=$sessionId client=${clientId.value} guests=$guests permissions=$permissions transport=$transport unattended=$unattended")

    fun onCwmGuestDisconnected(sessionId: String, clientId: com.intellij.codeWithMe.ClientId, guests: Int, minutes: Int) =
      LOG.info("guest disconnected: session=$sessionId client=${clientId.value} guests=$guests minutes=$minutes")
  }
}
