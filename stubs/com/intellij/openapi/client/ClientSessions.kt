// Stand-in for the IDE platform's client sessions: a connected client's application session and the list of them.
package com.intellij.openapi.client

import com.intellij.openapi.project.ComponentManager
import com.intellij.openapi.util.UserDataHolder
import java.util.concurrent.CopyOnWriteArrayList

interface ClientAppSession : UserDataHolder, ComponentManager {
  val isController: Boolean
  val isGuest: Boolean
  val clientId: com.intellij.codeWithMe.ClientId
}

object ClientSessionsManager {
  private val sessions = CopyOnWriteArrayList<ClientAppSession>()

  @JvmStatic
  fun getAppSessions(): List<ClientAppSession> = sessions.toList()

  @JvmStatic
  fun getAppSession(clientId: com.intellij.codeWithMe.ClientId): ClientAppSession? = sessions.firstOrNull { it.clientId == clientId }
}

/** A client's session in one project. */
interface ClientProjectSession : UserDataHolder, ComponentManager {
  val project: com.intellij.openapi.project.Project
  val appSession: ClientAppSession
}
