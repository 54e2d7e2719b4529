package com.jetbrains.rdserver.permissions

import com.intellij.openapi.client.ClientProjectSession

/** What one client may do in a project: the host's own session may do all, a guest what it was granted. */
class ClientPermissionManager(private val session: ClientProjectSession) {
  @Volatile var fileWriteAccessGranted: Boolean = false

  fun hasFileWriteAccess(): Boolean = session.appSession.isOwner || fileWriteAccessGranted

  companion object {
    @JvmStatic
    fun getInstance(session: ClientProjectSession): ClientPermissionManager = session.getService(ClientPermissionManager::class.java)
  }
}
