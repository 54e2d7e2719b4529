/*
 * Handles restart requests on the frontend: in sync state the standard local restart dialog is
 * shown, otherwise the backend is asked to restart over the current frontend session's protocol,
 * with the local dialog as fallback.
 */
package com.jetbrains.thinclient.settings

import com.intellij.openapi.diagnostic.Logger
import com.intellij.util.ui.RestartDialog
import com.intellij.util.ui.RestartDialogImpl
import com.jetbrains.rdclient.client.getProtocol
import com.jetbrains.thinclient.frontendAppSessionOrNull
import com.jetbrains.thinclient.pluginsSync.ThinClientPluginSyncProtocolHelper
import com.jetbrains.thinclient.sync.SyncState

private val logger = Logger.getInstance(FrontendRestartDialog::class.java)

class FrontendRestartDialog : RestartDialog {
  override fun showRestartRequired() {
    val isSync = SyncState.current.isSync()
    when {
      // restart locally instead of asking the backend
      isSync -> RestartDialogImpl.showRestartRequired()

      else -> frontendAppSessionOrNull?.let { session ->
        ThinClientPluginSyncProtocolHelper.requestBackendRestart(session.getProtocol(), true)
      } ?: run {
        // Reached when there is no session, or when the backend request evaluates to null; the
        // local dialog still appears.
        logger.error("")
        RestartDialogImpl.showRestartRequired()
      }
    }
  }
}
