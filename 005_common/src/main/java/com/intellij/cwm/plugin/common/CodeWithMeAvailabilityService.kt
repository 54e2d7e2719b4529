package com.intellij.cwm.plugin.common

/** Whether shared sessions are available here: off when the system property `cwm.disabled` is true. */
object CodeWithMeAvailabilityService {
  val isAvailable: Boolean
    get() = !java.lang.Boolean.getBoolean("cwm.disabled")
}
