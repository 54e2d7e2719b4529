// Stand-in for the IDE platform's extended application info: version name, EAP flag, release build date.
package com.intellij.openapi.application.ex

import java.util.Calendar

abstract class ApplicationInfoEx {
  abstract fun getVersionName(): String
  abstract fun isEAP(): Boolean
  abstract fun getMajorReleaseBuildDate(): Calendar
}
