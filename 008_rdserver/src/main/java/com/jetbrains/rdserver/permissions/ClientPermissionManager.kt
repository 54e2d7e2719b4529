package com.jetbrains.rdserver.permissions

import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.components.service
import com.intellij.openapi.vfs.VirtualFile
import java.nio.file.Path

/** What a client may see of the host: the controller sees every file, a guest the files inside the project. */
class ClientPermissionManager(private val session: ClientProjectSession) {
  fun isVisible(file: VirtualFile): Boolean {
    if (session.isController) return true
    val base = session.project.basePath ?: return false
    val path = file.canonicalPath ?: return false
    return Path.of(path).normalize().startsWith(Path.of(base).normalize())
  }

  companion object {
    fun getInstance(session: ClientProjectSession): ClientPermissionManager = session.service<ClientPermissionManager>()
  }
}
