package com.jetbrains.thinclient.document.requests

import com.jetbrains.rd.ide.model.RdSaveSettingsRequest
import com.jetbrains.rdclient.requests.FrontendSimpleRequest

/** Asks the backend to save its settings, all of them when [forceSavingAllSettings], at once when [forceExecuteImmediately]. */
class FrontendSaveSettingsRequest(private val forceSavingAllSettings: Boolean,
                                  private val forceExecuteImmediately: Boolean) : FrontendSimpleRequest() {
  override fun createModel(): RdSaveSettingsRequest = RdSaveSettingsRequest(forceSavingAllSettings, forceExecuteImmediately)

  override fun debugDescription(): String = "save settings (all: $forceSavingAllSettings, now: $forceExecuteImmediately)"
}
