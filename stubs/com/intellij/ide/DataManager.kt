// Stand-in for the IDE platform's data manager: data providers registered on a component.
package com.intellij.ide

import javax.swing.JComponent

object DataManager {
  private const val PROVIDER = "DataManager.provider"

  @JvmStatic
  fun registerDataProvider(component: JComponent, provider: (String) -> Any?) = component.putClientProperty(PROVIDER, provider)

  @JvmStatic
  fun removeDataProvider(component: JComponent) = component.putClientProperty(PROVIDER, null)
}
