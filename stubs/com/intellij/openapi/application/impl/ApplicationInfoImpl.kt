// Stand-in for the IDE platform's application info: the product build's time (here the moment the stand-in platform started).
package com.intellij.openapi.application.impl

import java.util.Calendar

class ApplicationInfoImpl private constructor() {
  private val buildTime: Calendar = Calendar.getInstance()

  fun getBuildTime(): Calendar = buildTime.clone() as Calendar

  companion object {
    private val shadow = ApplicationInfoImpl()

    @JvmStatic
    fun getShadowInstance(): ApplicationInfoImpl = shadow
  }
}
