/*
 * Hands out each client session's permission model as a per-project service, and turns a model
 * into usage statistics data.
 */
package com.intellij.cwm.plugin.permissions

import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.jetbrains.rdserver.permissions.ClientPermissionManager

/** A shared project's permissions: each client session's permission model. */
class CwmSharedPermissionManager(private val project: Project) {
  fun getClientPermissionModel(session: ClientProjectSession): ClientPermissionManager {
    // Throws IllegalArgumentException for a session of another project, so one project's manager
    // never returns another project's models.
    require(session.project == project) { "session of another project" }
    return ClientPermissionManager.getInstance(session)
  }

  companion object {
    /**
     * One instance per project, taken from the project's services.
     */
    fun getInstance(project: Project): CwmSharedPermissionManager = project.service()
  }
}

/** The permissions as usage statistics see them. */
fun ClientPermissionManager.toStatisticsData(): Map<String, Boolean> = mapOf("fileWrite" to hasFileWriteAccess())
