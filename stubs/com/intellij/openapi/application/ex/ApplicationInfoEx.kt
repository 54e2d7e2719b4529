// Stand-in for the IDE platform's extended application info: version name, EAP flag, release build date,
// subscription form id and whether subscription tips are shown.
package com.intellij.openapi.application.ex

import java.util.Calendar

abstract class ApplicationInfoEx : com.intellij.openapi.application.ApplicationInfo() {
  abstract fun getVersionName(): String
  abstract fun isEAP(): Boolean
  abstract fun getMajorReleaseBuildDate(): Calendar
  abstract fun getSubscriptionFormId(): String?
  abstract fun areSubscriptionTipsAvailable(): Boolean
}
