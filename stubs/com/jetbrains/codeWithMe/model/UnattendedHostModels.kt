// Stand-in for the generated unattended-host protocol models: whether the host's licence covers the client, the
// licensing state the client sends, and the plug-ins the host refuses to the client.
package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.util.reactive.OptProperty
import java.util.concurrent.ConcurrentHashMap

class CodeWithMeUnattendedHostControlModel {
  val isClientLicensed: OptProperty<Boolean> = OptProperty()
  val licensingFacadeJson: OptProperty<String> = OptProperty()
}

class CodeWithMeUnattendedHostRdPluginsHolderModel {
  val rejectClientPlugins: MutableSet<String> = ConcurrentHashMap.newKeySet()
}

val IProtocol.codeWithMeUnattendedHostControlModel: CodeWithMeUnattendedHostControlModel
  get() = getOrCreateExtension(CodeWithMeUnattendedHostControlModel::class) { CodeWithMeUnattendedHostControlModel() }

val IProtocol.codeWithMeUnattendedHostRdPluginsHolderModel: CodeWithMeUnattendedHostRdPluginsHolderModel
  get() = getOrCreateExtension(CodeWithMeUnattendedHostRdPluginsHolderModel::class) { CodeWithMeUnattendedHostRdPluginsHolderModel() }
