package com.intellij.cwm.plugin.common.users

import com.intellij.cwm.plugin.common.CodeWithMeCommonBundle
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.Messages
import com.jetbrains.codeWithMe.model.RdUserModel

/** What a user is told of following: another user's request to be followed, and a following moved to another user. */
object UserNotifications {
  /** Follows [user] at once when the request is forced, else when this user agrees. */
  fun askForFollowOtherUser(project: Project, user: RdUserModel, force: Boolean, follow: () -> Unit) {
    if (force || Messages.showOkCancelDialog(project, CodeWithMeCommonBundle.message("following.request.message", user.name),
        CodeWithMeCommonBundle.message("following.request.title"), CodeWithMeCommonBundle.message("following.request.accept"),
        CodeWithMeCommonBundle.message("following.request.decline"), null) == Messages.OK) follow()
  }

  fun showFollowingRetargetNotification(project: Project, fromUser: RdUserModel, toUser: RdUserModel) =
    Messages.showMessageDialog(project, CodeWithMeCommonBundle.message("following.retarget.message", fromUser.name, toUser.name),
      CodeWithMeCommonBundle.message("following.retarget.title"), null)
}
