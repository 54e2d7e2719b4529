package com.jetbrains.rdserver.unattendedHost

import com.intellij.openapi.application.Application
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientSessionsManager

/** The session of the client that controls the unattended host, if one is connected. */
val Application.controllerSessionOrNull: ClientAppSession?
  get() = ClientSessionsManager.getAppSessions().firstOrNull { it.isController }

/** The controlling client's session; asked for only where one is connected. */
val Application.controllerSession: ClientAppSession
  get() = controllerSessionOrNull ?: throw IllegalStateException("no controlling client is connected")
