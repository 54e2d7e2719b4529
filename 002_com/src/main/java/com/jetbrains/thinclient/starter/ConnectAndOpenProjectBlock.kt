package com.jetbrains.thinclient.starter

import com.intellij.ui.ExperimentalUI
import kotlinx.coroutines.CoroutineScope

private class ConnectAndOpenProjectBlock(private val starter: ThinClientStarterBase) {
  // Reapplies the default look and feel for the current UI setting and clears the pending store flag
  val block: suspend CoroutineScope.() -> Unit = {
    ExperimentalUI.getInstance().saveCurrentValueAndReapplyDefaultLaf()
    starter.needsToStoreNewUiInStart = false
  }
}
