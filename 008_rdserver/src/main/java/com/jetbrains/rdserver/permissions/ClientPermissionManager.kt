package com.jetbrains.rdserver.permissions

import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.vfs.VirtualFile
import java.nio.file.Path

/**
 * What one client may do and see in a project: the host's own session may write, a guest what it was granted; the
 * controller sees every file, a guest the files inside the project.
 */
class ClientPermissionManager(private val session: ClientProjectSession) {
  @Volatile var fileWriteAccessGranted: Boolean = false

  fun hasFileWriteAccess(): Boolean = session.appSession.isOwner || fileWriteAccessGranted

  fun isVisible(file: VirtualFile): Boolean {
    if (session.isController) return true
    val base = session.project.basePath ?: return false
    val path = file.canonicalPath ?: return false
    return Path.of(path).normalize().startsWith(Path.of(base).normalize())
  }

  companion object {
    @JvmStatic
    fun getInstance(session: ClientProjectSession): ClientPermissionManager = session.getService(ClientPermissionManager::class.java)
  }
}
