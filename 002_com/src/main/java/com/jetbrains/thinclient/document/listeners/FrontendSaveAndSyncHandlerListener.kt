/*
 * Relays save-and-sync events to the frontend session as async requests: a refresh request before
 * a refresh, and a settings-save request before a save. Both paths look up the session and do
 * nothing when there is none.
 */
package com.jetbrains.thinclient.document.listeners

import com.intellij.ide.SaveAndSyncHandler
import com.intellij.ide.SaveAndSyncHandlerListener
import com.intellij.openapi.application.invokeLater
import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.rdclient.requests.FrontendAsyncRequestExecutor
import com.jetbrains.thinclient.document.requests.FrontendRefreshRequest
import com.jetbrains.thinclient.document.requests.FrontendSaveSettingsRequest
import com.jetbrains.thinclient.frontendAppSessionOrNull

class FrontendSaveAndSyncHandlerListener : SaveAndSyncHandlerListener {
  override fun beforeRefresh() {
    frontendAppSessionOrNull?.let {
      FrontendAsyncRequestExecutor.getInstance(it).submitRequest(FrontendRefreshRequest())
    }
  }

  override fun beforeSave(task: SaveAndSyncHandler.SaveTask, forceExecuteImmediately: Boolean) {
    // The work is deferred with invokeLater, so the session lookup and the submission happen after
    // the caller's save call returns.
    invokeLater {
      frontendAppSessionOrNull?.let { beforeSave(it, task, forceExecuteImmediately) }
    }
  }

  private fun beforeSave(session: ClientAppSession,
                         task: SaveAndSyncHandler.SaveTask,
                         forceExecuteImmediately: Boolean) {
    // Passes the task's force-all-settings flag and the immediate-execution flag through
    // unchanged.
    FrontendAsyncRequestExecutor.getInstance(session)
      .submitRequest(FrontendSaveSettingsRequest(task.forceSavingAllSettings, forceExecuteImmediately))
  }
}
