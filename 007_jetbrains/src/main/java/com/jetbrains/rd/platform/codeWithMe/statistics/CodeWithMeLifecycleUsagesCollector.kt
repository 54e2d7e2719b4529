package com.jetbrains.rd.platform.codeWithMe.statistics

import com.intellij.openapi.diagnostic.Logger

/** Usage events of a session's life. */
object CodeWithMeLifecycleUsagesCollector {
  object CodeWithMeLifecycleLogger {
    private val LOG = Logger.getInstance(CodeWithMeLifecycleUsagesCollector::class.java)

    fun onReconnectionFailed(connectionType: String, isClient: Boolean, clientId: String, pingDirect: Long, pingUiThread: Long) {
      LOG.info("reconnection failed: type=$connectionType client=$isClient id=$clientId ping=$pingDirect/$pingUiThread ms")
    }

    fun onReconnectionSucceeded(hostId: String, isClient: Boolean, protocolVersion: Int, pingDirect: Int, pingUiThread: Int, durationMs: Long) {
      LOG.info("reconnection succeeded: host=$hostId client=$isClient protocol=$protocolVersion ping=$pingDirect/$pingUiThread ms duration=$durationMs ms")
    }

    /** A left click on [user]'s circle starts following the user. */
    fun onCircleLeftClickStart(user: com.jetbrains.codeWithMe.model.RdUserModel) = LOG.info("circle left click, follow start: user=${user.userId}")

    /** A left click on the followed [user]'s circle stops following. */
    fun onCircleLeftClickStop(user: com.jetbrains.codeWithMe.model.RdUserModel) = LOG.info("circle left click, follow stop: user=${user.userId}")

    /** A right click on [user]'s circle opens the user's actions. */
    fun onCircleRightClick(user: com.jetbrains.codeWithMe.model.RdUserModel) = LOG.info("circle right click: user=${user.userId}")
  }
}
