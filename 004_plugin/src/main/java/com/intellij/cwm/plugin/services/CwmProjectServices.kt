package com.intellij.cwm.plugin.services

import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.jetbrains.rdserver.connection.ConnectionRegistry
import java.util.UUID

/** A shared project's services: its connection manager (the registry of connected guests). */
class CwmProjectServices(private val project: Project) {
  private val connectionManager = ConnectionRegistry(UUID.randomUUID().toString())

  fun connectionManager(): Any = connectionManager

  companion object {
    fun getInstance(project: Project): CwmProjectServices = project.service()
  }
}
