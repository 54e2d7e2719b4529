package com.intellij.cwm.plugin.following

import com.intellij.codeWithMe.ClientId
import com.intellij.cwm.plugin.common.users.UserManager
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.jetbrains.codeWithMe.model.RdUserModel

/** Following in a shared project: finds the users the project's user manager holds. */
class FollowMeManager(private val project: Project) {
  fun getUser(clientId: ClientId): RdUserModel =
    UserManager.getInstance(project).users.first { it.userId.clientIdValue == clientId.value }

  companion object {
    fun getInstance(project: Project): FollowMeManager = project.service()
  }
}
