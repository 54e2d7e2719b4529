// Stand-in for the IDE platform's client sessions: a connected client's application session and the list of them.
package com.intellij.openapi.client

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.project.ComponentManager
import com.intellij.openapi.util.UserDataHolder
import java.util.concurrent.CopyOnWriteArrayList

/** A session's services and message bus are the application's here: the stand-in host has one container. */
interface ClientAppSession : UserDataHolder, ComponentManager {
  val isController: Boolean
  val isGuest: Boolean
  val clientId: com.intellij.codeWithMe.ClientId

  override fun <T> getService(serviceClass: Class<T>): T = ApplicationManager.getApplication().getService(serviceClass)

  override fun getMessageBus(): com.intellij.util.messages.MessageBus = ApplicationManager.getApplication().messageBus
}

object ClientSessionsManager {
  private val sessions = CopyOnWriteArrayList<ClientAppSession>()

  @JvmStatic
  fun getAppSessions(): List<ClientAppSession> = sessions.toList()

  @JvmStatic
  fun getAppSession(clientId: com.intellij.codeWithMe.ClientId): ClientAppSession? = sessions.firstOrNull { it.clientId == clientId }
}

object ClientSessionsUtil {
  /** The application session of the client the calling code runs for. */
  @JvmStatic
  fun getCurrentSession(application: com.intellij.openapi.application.Application): ClientAppSession =
    ClientSessionsManager.getAppSession(com.intellij.codeWithMe.ClientId.current) ?: error("no session of ${com.intellij.codeWithMe.ClientId.current}")
}
