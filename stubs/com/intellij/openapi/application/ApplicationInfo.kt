// Stand-in for the IDE platform's application info: the running platform's one instance.
package com.intellij.openapi.application

import com.intellij.openapi.application.impl.ApplicationInfoImpl

abstract class ApplicationInfo {
  companion object {
    @JvmStatic
    fun getInstance(): ApplicationInfo = ApplicationInfoImpl.getShadowInstance()
  }
}
