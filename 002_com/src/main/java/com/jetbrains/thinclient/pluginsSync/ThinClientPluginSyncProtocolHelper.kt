package com.jetbrains.thinclient.pluginsSync

import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.ide.model.pluginSyncModel

/** The frontend's side of the plug-in sync protocol. */
object ThinClientPluginSyncProtocolHelper {
  /** Asks the backend over [protocol] to restart, passing [value] on with the request. */
  fun requestBackendRestart(protocol: IProtocol, value: Boolean) = protocol.pluginSyncModel.restartBackend.fire(value)
}
