/*
 * Looks up a settings page by id across the application-level pages and, when a project is given,
 * that project's pages.
 */
package com.jetbrains.thinclient.options

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.extensions.ProjectExtensionPointName
import com.intellij.openapi.options.Configurable
import com.intellij.openapi.options.SearchableConfigurable
import com.intellij.openapi.project.Project

/** Finds a settings page of the client's settings groups by its id: the application's pages, and the project's. */
class ThinClientRemoteSettingsConfigurationGroupsHelper {
  fun getConfigurableFromId(project: Project?, id: String): Configurable? {
    // With a null project only application pages are searched. Application pages come first, so
    // when both lists share an id the application page is returned.
    val pages = APP_CONFIGURABLES.extensionList + (project?.let { PROJECT_CONFIGURABLES.getExtensions(it) } ?: emptyList())
    // Pages that are not searchable have no id here and never match, so the result is null when
    // nothing matches.
    return pages.firstOrNull { (it as? SearchableConfigurable)?.getId() == id }
  }

  companion object {
    private val APP_CONFIGURABLES = ExtensionPointName<Configurable>("com.intellij.applicationConfigurable")
    private val PROJECT_CONFIGURABLES = ProjectExtensionPointName<Configurable>("com.intellij.projectConfigurable")

    /**
     * One helper per client app session, obtained from that session's services.
     */
    fun getInstance(session: ClientAppSession): ThinClientRemoteSettingsConfigurationGroupsHelper =
      session.getService(ThinClientRemoteSettingsConfigurationGroupsHelper::class.java)
  }
}
