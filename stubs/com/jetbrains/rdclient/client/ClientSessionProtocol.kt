// Stand-in for the IDE platform frontend's protocol of a client session and its project session: the ones the sessions
// hold (`rdserver.core.protocol`, `protocolModel`), and the frontend's own sessions.
package com.jetbrains.rdclient.client

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.project.Project
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rdserver.core.protocol
import com.jetbrains.rdserver.core.protocolModel

fun ClientAppSession.getProtocol(): IProtocol = protocol

fun getFrontendProjectSession(project: Project): ClientProjectSession =
  ClientSessionsManager.getProjectSession(project, ClientId.localId) ?: error("the frontend has no session in $project")

fun getProtocolModel(session: ClientProjectSession): IProtocol = session.protocolModel

/** The frontend's own (local client's) application session, or null before it is made. */
@Suppress("UNUSED_PARAMETER")
fun getFrontendSessionOrNull(application: com.intellij.openapi.application.Application): ClientAppSession? =
  ClientSessionsManager.getAppSession(ClientId.localId)
