package com.jetbrains.rd.platform.codeWithMe.session

import com.intellij.openapi.components.service

/** The client's session service: whether the client is reconnecting to its host. */
class ClientSessionService {
  @Volatile
  var isReconnecting: Boolean = false
    private set

  fun setReconnecting(value: Boolean) {
    isReconnecting = value
  }

  companion object {
    fun getInstance(): ClientSessionService = service()
  }
}
