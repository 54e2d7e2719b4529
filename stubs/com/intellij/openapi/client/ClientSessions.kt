// Stand-in for the IDE platform's client sessions: a connected client's application session and the list of them.
package com.intellij.openapi.client

import com.intellij.openapi.project.ComponentManager
import com.intellij.openapi.util.UserDataHolder
import java.util.concurrent.CopyOnWriteArrayList

interface ClientAppSession : UserDataHolder, ComponentManager {
  val isController: Boolean
  val isGuest: Boolean
  val clientId: com.intellij.codeWithMe.ClientId
  val name: String
    get() = clientId.value
  val isOwner: Boolean
    get() = clientId == com.intellij.codeWithMe.ClientId.localId
  val isRemote: Boolean
    get() = !isOwner
  val isLocal: Boolean
    get() = isOwner
  /** A session the host no longer holds is disposed. */
  val isDisposed: Boolean
    get() = this !in ClientSessionsManager.getAppSessions()

  /** This client's sessions in the open projects. */
  val projectSessions: List<ClientProjectSession>
    get() = com.intellij.openapi.project.ProjectManager.getInstance().openProjects.mapNotNull { ClientSessionsManager.getProjectSession(it, clientId) }
}

enum class ClientKind { ALL, LOCAL, REMOTE, GUEST, CONTROLLER, OWNER }

/** The session of the client the current code runs for. */
val com.intellij.openapi.application.Application.currentSession: ClientAppSession
  get() = ClientSessionsManager.getAppSession(com.intellij.codeWithMe.ClientId.current) ?: error("no session of ${com.intellij.codeWithMe.ClientId.current}")

object ClientSessionsManager {
  private val sessions = CopyOnWriteArrayList<ClientAppSession>()
  private val projectSessions = CopyOnWriteArrayList<ClientProjectSession>()

  /** Called by the host when a client connects or opens a project. */
  fun register(session: ClientAppSession) = sessions.add(session)

  fun register(session: ClientProjectSession) = projectSessions.add(session)

  @JvmStatic
  fun getProjectSession(project: com.intellij.openapi.project.Project, clientId: com.intellij.codeWithMe.ClientId): ClientProjectSession? =
    projectSessions.firstOrNull { it.project == project && it.clientId == clientId }

  @JvmStatic
  fun getProjectSessions(project: com.intellij.openapi.project.Project, kind: ClientKind): List<ClientProjectSession> =
    projectSessions.filter {
      it.project == project && when (kind) {
        ClientKind.ALL -> true
        ClientKind.GUEST -> it.appSession.isGuest
        else -> (kind == ClientKind.REMOTE) == it.appSession.isRemote
      }
    }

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

/** A client's session in one project. */
interface ClientProjectSession : UserDataHolder, ComponentManager {
  val project: com.intellij.openapi.project.Project
  val appSession: ClientAppSession
  val clientId: com.intellij.codeWithMe.ClientId
    get() = appSession.clientId
  val isController: Boolean
    get() = appSession.isController
}
