/*
 * Opens the session project's call window unless the call is browser-hosted and no manager exists.
 */
package com.intellij.cwm.plugin.common.telephony

class TelephonySession2Action(private val session: TelephonySession) {
  suspend fun run() {
    val callManager = TelephonySession.userManagers()
    // Opening is skipped only when userManagers() returns null and isCallInBrowser is true.
    if (callManager != null || !session.isCallInBrowser.value) {
      OpenCallWindowAction.openCallWindow(session.project)
    }
  }
}
