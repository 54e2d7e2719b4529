package com.jetbrains.thinclient

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientSessionsManager

/** The frontend's own application session (the local client's), or null before it is made. */
val frontendAppSessionOrNull: ClientAppSession?
  get() = ClientSessionsManager.getAppSession(ClientId.localId)

val frontendAppSession: ClientAppSession
  get() = frontendAppSessionOrNull ?: error("the frontend has no application session")
