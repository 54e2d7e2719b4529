package com.intellij.cwm.frontend.users

import com.intellij.cwm.plugin.common.CodeWithMeCommonBundle
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.DataContext
import com.jetbrains.codeWithMe.model.CodeWithMeUnattendedHostSessionModel
import com.jetbrains.codeWithMe.model.RdUserModel

/** An action that asks the host, through its control [session], to remove [user] from the session. */
fun createKickAction(session: CodeWithMeUnattendedHostSessionModel, user: RdUserModel): AnAction =
  object : AnAction(CodeWithMeCommonBundle.message("action.kick.user.text", user.name)) {
    override fun actionPerformed(dataContext: DataContext) = session.kick.fire(user.userId)
  }
