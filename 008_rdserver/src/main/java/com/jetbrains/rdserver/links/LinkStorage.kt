package com.jetbrains.rdserver.links

import com.intellij.openapi.application.ApplicationManager

/** Keeps the join links of the running host, so that other parts can show them. */
class LinkStorage {
  @Volatile
  var httpsLink: String? = null
    private set

  @Volatile
  var gatewayLink: String? = null
    private set

  fun storeLinks(httpsLink: String, gatewayLink: String) {
    this.httpsLink = httpsLink
    this.gatewayLink = gatewayLink
  }

  companion object {
    @JvmStatic
    fun getInstance(): LinkStorage = ApplicationManager.getApplication().getService(LinkStorage::class.java)
  }
}
