package com.jetbrains.rdserver.options

import com.intellij.openapi.options.Configurable
import com.intellij.openapi.options.ConfigurableGroup
import com.intellij.openapi.project.Project
import com.jetbrains.codeWithMe.model.RemoteSettingsSession
import com.jetbrains.rd.util.lifetime.Lifetime
import kotlinx.coroutines.CoroutineScope
import java.util.IdentityHashMap
import javax.swing.JComponent

/** The search highlights ("spotlights") of a settings session's pages: which page each shown component is. */
internal class BackendSpotlightsManager(
  private val project: Project?,
  private val frontendBackendSettingsGroups: List<ConfigurableGroup>,
  private val remoteSettingsSession: RemoteSettingsSession,
  private val settingsSessionLifetime: Lifetime,
  private val configurablesBindScope: CoroutineScope,
) {
  private val painted = IdentityHashMap<JComponent, Configurable>()

  /** Paints the spotlights of [configurable] over [component] while [lifetime] lives. */
  fun installSpotlightPainter(component: JComponent, configurable: Configurable, lifetime: Lifetime) {
    synchronized(painted) { painted[component] = configurable }
    lifetime.onTermination { synchronized(painted) { painted.remove(component) } }
  }
}
