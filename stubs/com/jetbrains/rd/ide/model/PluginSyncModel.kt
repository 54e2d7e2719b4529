// Stand-in for the generated plug-in sync model between frontend and backend: the frontend's request that the backend restart.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.util.reactive.Signal

class PluginSyncModel {
  val restartBackend: Signal<Boolean> = Signal()
}

val IProtocol.pluginSyncModel: PluginSyncModel
  get() = getOrCreateExtension(PluginSyncModel::class) { PluginSyncModel() }
