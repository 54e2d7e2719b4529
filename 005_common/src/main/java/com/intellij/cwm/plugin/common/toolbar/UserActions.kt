package com.intellij.cwm.plugin.common.toolbar

import com.intellij.cwm.plugin.common.users.UserManager
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.DataContext
import com.jetbrains.codeWithMe.model.RdUserModel

// The actions offered for one user of the session, each named after the user

private fun userAction(user: RdUserModel, perform: () -> Unit): AnAction = object : AnAction(user.name) {
  override fun actionPerformed(dataContext: DataContext) = perform()
}

fun createJumpToAction(userManager: UserManager, user: RdUserModel): AnAction = userAction(user) { userManager.jumpTo(user) }

fun createFollowAction(userManager: UserManager, user: RdUserModel): AnAction = userAction(user) { userManager.startFollowing(user) }

fun createStopFollowingAction(userManager: UserManager, user: RdUserModel): AnAction = userAction(user) { userManager.stopFollowing() }

fun createFullSyncAction(userManager: UserManager, user: RdUserModel): AnAction = userAction(user) { userManager.startFullSync(user) }

/** Full sync: this user follows [user] and [user] follows this user (what `UserManager.isFullSyncWith` checks). */
fun UserManager.startFullSync(user: RdUserModel) {
  startFollowing(user)
  requestFollowing(user, true)
}

/** The group of [user]'s actions that [userManager] offers. */
fun createActionGroup(userManager: UserManager, user: RdUserModel): com.intellij.openapi.actionSystem.ActionGroup =
  com.intellij.openapi.actionSystem.DefaultActionGroup(*userManager.createUserActions(user).toTypedArray())
