// Stand-in for the IDE platform's settings of an open settings dialog: its groups of pages, found by id.
package com.intellij.openapi.options.ex

import com.intellij.openapi.actionSystem.DataKey
import com.intellij.openapi.options.Configurable
import com.intellij.openapi.options.ConfigurableGroup
import com.intellij.openapi.options.SearchableConfigurable
import org.jetbrains.concurrency.Promise

abstract class Settings(private val groups: List<ConfigurableGroup>) {
  protected abstract fun selectImpl(configurable: Configurable?): Promise<in Any>

  abstract fun getConfigurableWithInitializedUiComponent(configurableId: String, initializeUiComponentIfNotYet: Boolean): Configurable?

  protected open fun checkModifiedImpl(configurable: Configurable) {}

  /**
   * Searches only each group's top-level pages, unlike the platform, which also searches nested
   * ones.
   */
  fun find(id: String): Configurable? =
    groups.asSequence().flatMap { it.configurables.asSequence() }.firstOrNull { (it as? SearchableConfigurable)?.id == id }

  companion object {
    @JvmField
    val KEY = DataKey<Settings>("options.settings")
  }
}
