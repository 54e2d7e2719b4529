// Stand-in for the generated unattended-host protocol models: whether the host's licence covers the client, the
// licensing state the client sends, the plug-ins the host refuses to the client, and the control session (kicking a user).
package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.util.reactive.OptProperty
import java.util.concurrent.ConcurrentHashMap

class CodeWithMeUnattendedHostControlModel {
  val isClientLicensed: OptProperty<Boolean> = OptProperty()
  val licensingFacadeJson: OptProperty<String> = OptProperty()
  val session: com.jetbrains.rd.util.reactive.Property<CodeWithMeUnattendedHostSessionModel?> = com.jetbrains.rd.util.reactive.Property(null)
}

class CodeWithMeUnattendedHostSessionModel {
  val kick: com.jetbrains.rd.util.reactive.Signal<RdUserId> = com.jetbrains.rd.util.reactive.Signal()
}

class CodeWithMeUnattendedHostRdPluginsHolderModel {
  val rejectClientPlugins: MutableSet<String> = ConcurrentHashMap.newKeySet()
}

val IProtocol.codeWithMeUnattendedHostControlModel: CodeWithMeUnattendedHostControlModel
  get() = getOrCreateExtension(CodeWithMeUnattendedHostControlModel::class) { CodeWithMeUnattendedHostControlModel() }

val IProtocol.codeWithMeUnattendedHostRdPluginsHolderModel: CodeWithMeUnattendedHostRdPluginsHolderModel
  get() = getOrCreateExtension(CodeWithMeUnattendedHostRdPluginsHolderModel::class) { CodeWithMeUnattendedHostRdPluginsHolderModel() }
