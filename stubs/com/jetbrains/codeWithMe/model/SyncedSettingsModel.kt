// Stand-in for the generated model of settings synced between frontend and backend: the data-sharing switch.
package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.util.reactive.Signal

class SyncedSettingsModel {
  val dataSharingEnabled: Signal<Boolean> = Signal()
}

val IProtocol.syncedSettingsModel: SyncedSettingsModel
  get() = getOrCreateExtension(SyncedSettingsModel::class) { SyncedSettingsModel() }
