package com.intellij.cwm.plugin.common.users

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.jetbrains.codeWithMe.model.RdUserModel
import com.jetbrains.rd.platform.codeWithMe.focus.UserFocusManager
import com.jetbrains.rd.util.reactive.IProperty

// Who a session user is, seen from the side this code runs on

/** A user of the session and whether the user is connected now. */
data class ConnectableUser(val user: RdUserModel, val connected: IProperty<Boolean>)

/** The user this code runs for (the current client). */
fun isMe(user: RdUserModel): Boolean = user.userId.clientIdValue == ClientId.current.value

/** The session's host: the user of the host's own client. */
fun isHost(user: RdUserModel): Boolean = user.userId.clientIdValue == ClientId.localId.value

/** The client the user connects with. */
fun RdUserModel.getClientId(): ClientId = ClientId(userId.clientIdValue)

/** The session's host among [userManager]'s users, if it is one of them. */
fun getHost(userManager: UserManager): RdUserModel? = userManager.users.firstOrNull { isHost(it) }

/** The session's owner is its host. */
fun isOwner(user: RdUserModel): Boolean = isHost(user)

/** Where the followed user (the lead) is: the editor the lead works in and the lead's active tool window. */
@Service(Service.Level.PROJECT)
class CWMUserFocusHost(project: Project) {
  private val userFocusManager = UserFocusManager.getInstance(project)

  @Volatile
  var leadEditor: Editor? = null
    private set

  @Volatile
  var leadActiveToolWindowId: String? = null
    private set

  fun isLeadEditor(editor: Editor): Boolean = leadEditor != null && editor == leadEditor

  /** The server's notice that the lead, [clientId], has its caret in [document]: its editor there and its tool window, from its focus. */
  fun serverNotify(document: Document, clientId: ClientId) = ClientId.withClientId(clientId) {
    leadEditor = userFocusManager.currentEditor?.takeIf { it.document == document }
    leadActiveToolWindowId = userFocusManager.currentActiveToolWindowId
  }

  companion object {
    fun getInstance(project: Project): CWMUserFocusHost = project.service()
  }
}
