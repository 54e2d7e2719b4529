/*
 * Opens the session project's call window on each run, after first querying userManagers().
 */
package com.intellij.cwm.plugin.common.telephony

class TelephonySession3Action(private val session: TelephonySession) {
  suspend fun run() {
    val callManager = TelephonySession.userManagers()
    OpenCallWindowAction.openCallWindow(session.project)
  }
}
