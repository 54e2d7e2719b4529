package com.jetbrains.thinclient.options

import com.intellij.openapi.options.Configurable
import com.intellij.openapi.options.ex.HierarchicalConfigurable

/** A host's settings page with a local page under it: modified, applied, reset and disposed together. */
class ThinClientCompositeConfigurableWrapper(
  private val remote: ThinClientRemoteConfigurable,
  private val local: Configurable,
) : HierarchicalConfigurable by remote {
  override fun isModified(): Boolean = remote.isModified() || local.isModified()

  override fun apply() {
    remote.apply()
    local.apply()
  }

  override fun reset() {
    remote.reset()
    local.reset()
  }

  override fun disposeUIResources() {
    remote.disposeUIResources()
    local.disposeUIResources()
  }
}
