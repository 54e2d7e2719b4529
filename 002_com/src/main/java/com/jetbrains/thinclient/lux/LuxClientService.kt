package com.jetbrains.thinclient.lux

import com.intellij.openapi.application.ApplicationManager
import com.jetbrains.rd.platform.codeWithMe.lux.LuxImageCache

/** The client's shared-UI service: the images the host's drawing refers to. */
class LuxClientService {
  val imageCache: LuxImageCache.Client = LuxImageCache.Client()

  companion object {
    @JvmStatic
    fun getInstance(): LuxClientService = ApplicationManager.getApplication().getService(LuxClientService::class.java)
  }
}
