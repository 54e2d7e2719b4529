package com.jetbrains.rdserver.actions

import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.client.ClientAppSession

/** The id under which an action is registered, as a client knows it; null for an action registered under none. */
object BackendActionIdProvider {
  @Suppress("UNUSED_PARAMETER")
  fun getId(action: AnAction, session: ClientAppSession): String? = ActionManager.getInstance().getId(action)
}
