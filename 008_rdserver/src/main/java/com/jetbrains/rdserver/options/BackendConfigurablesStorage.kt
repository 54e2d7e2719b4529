package com.jetbrains.rdserver.options

import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.options.Configurable
import com.intellij.openapi.options.SearchableConfigurable
import com.intellij.openapi.project.Project
import com.jetbrains.codeWithMe.model.ConfigurableGroupInfo
import com.jetbrains.codeWithMe.model.ConfigurableInfo
import com.jetbrains.rd.platform.getRdProjectId

/** The settings pages the host offers a client: the application's, and [project]'s when there is one, by page id. */
internal class BackendConfigurablesStorage(project: Project?) {
  private val configurables: Map<String, Configurable> = buildMap {
    APPLICATION_EP.extensionList.forEach { put(idOf(it), it) }
    if (project != null) PROJECT_EP.extensionList.forEach { put(idOf(it), it) }
  }

  val configurablesInfos: List<ConfigurableInfo> = configurables.map { (id, configurable) ->
    val projectLevel = project != null && configurable in PROJECT_EP.extensionList
    ConfigurableInfo(id, configurable.displayName, projectId = if (projectLevel) project!!.getRdProjectId() else null,
                     isTopComponentProvider = configurable.asTopComponentProvider() != null)
  }

  val groupInfos: List<ConfigurableGroupInfo> = emptyList()

  fun getConfigurable(id: String): Configurable? = configurables[id]

  private companion object {
    val APPLICATION_EP = ExtensionPointName<Configurable>("com.intellij.applicationConfigurable")
    val PROJECT_EP = ExtensionPointName<Configurable>("com.intellij.projectConfigurable")

    fun idOf(configurable: Configurable): String = (configurable as? SearchableConfigurable)?.id ?: configurable.javaClass.name
  }
}

/** The page as a provider of a top component, if it is one and has one now. */
internal fun Configurable.asTopComponentProvider(): Configurable.TopComponentProvider? =
  (this as? Configurable.TopComponentProvider)?.takeIf { it.isAvailable }
