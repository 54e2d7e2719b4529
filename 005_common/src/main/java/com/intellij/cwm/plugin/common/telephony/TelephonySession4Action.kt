/*
 * Turns an in-progress join into a joined conference when userManagers() returns null.
 */
package com.intellij.cwm.plugin.common.telephony

class TelephonySession4Action(private val session: TelephonySession) {
  suspend fun run() {
    val callManager = TelephonySession.userManagers()
    if (callManager == null) {
      // conferenceJoined is set before joiningCall is cleared, so neither flag reads false between
      // the two steps.
      if (session.joiningCall.value) {
        session.conferenceJoined.set(true)
        session.joiningCall.set(false)
      }
    }
  }
}
