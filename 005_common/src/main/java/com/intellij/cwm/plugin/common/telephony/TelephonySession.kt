package com.intellij.cwm.plugin.common.telephony

import com.intellij.openapi.project.Project
import com.jetbrains.rd.util.reactive.Property

/** A call of one project: whether it runs in the browser, is being joined, or has been joined. */
class TelephonySession(val project: Project) {
  val isCallInBrowser = Property(false)
  val joiningCall = Property(false)
  val conferenceJoined = Property(false)

  companion object {
    /** The call manager in use, if one has been installed. */
    @Volatile
    var callManager: Any? = null

    fun userManagers(): Any? = callManager
  }
}
