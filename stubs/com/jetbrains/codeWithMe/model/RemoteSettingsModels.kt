// Stand-in for the protocol's generated remote-settings models: a settings session, a page's info, children and model,
// its content and top component.
package com.jetbrains.codeWithMe.model

import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.ide.model.RdProjectId
import com.jetbrains.rd.util.reactive.OptProperty
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.Signal
import com.jetbrains.rd.util.reactive.ViewableMap

/** The pages' models the client opened, by page id. */
class RemoteSettingsSession(
  val configurablesInfos: List<ConfigurableInfo> = emptyList(),
  val groupInfos: List<ConfigurableGroupInfo> = emptyList(),
) {
  val configurablesModels = ViewableMap<String, ConfigurableModel>()
  val apply = Signal<Unit>()
  val cancel = Signal<Unit>()
  val canBeDisposed = Property(false)
  val plannedToDispose = Property(false)
}

/** A group of pages the client shows as one node. */
class ConfigurableGroupInfo(val id: String, val displayName: String)

/** Whose settings a session is: a project's, or the application's (no project). */
data class RemoteSettingsSessionKey(val projectId: RdProjectId?)

/** The settings sessions of a client, by key. */
class RemoteSettingsModel {
  val remoteSettingsSessions = ViewableMap<RemoteSettingsSessionKey, RemoteSettingsSession>()
}

/** The protocol's remote-settings model, created once per protocol. */
fun com.jetbrains.rd.framework.IProtocol.getRemoteSettingsModel(): RemoteSettingsModel =
  getOrCreateExtension(RemoteSettingsModel::class) { RemoteSettingsModel() }

class ConfigurableChild(val id: String, val displayName: String)

class ConfigurableInfo(
  val id: String,
  val displayName: String,
  val parentId: String? = null,
  val projectId: RdProjectId? = null,
  val weight: Int = 0,
  val description: String? = null,
  val children: List<ConfigurableChild>? = null,
  val isTopComponentProvider: Boolean = false,
)

class ConfigurableModel(val id: String) {
  val isModified = Property(false)
  val checkIsModified = Signal<Unit>()
  val apply = Signal<Unit>()
  val reset = Signal<Unit>()
  val contentComponent = Property<ConfigurableComponent?>(null)
  val topComponentModel = Property<TopComponentModel?>(null)
}

class ConfigurableComponent {
  val content = OptProperty<ConfigurableComponentContent>()
}

abstract class ConfigurableComponentContent

class BeControlConfigurableComponentContent(val beControl: BeControl) : ConfigurableComponentContent()

class EmptyConfigurableComponentContent : ConfigurableComponentContent()

class TopComponentModel {
  val topComponent = OptProperty<BeControl>()
  val topComponentControllerModel = OptProperty<TopComponentControllerModel>()
}

class TopComponentControllerModel {
  val topLeftComponent = Property<BeControl?>(null)
  val showProgress = Property(false)
  val showProject = Property(false)
}
