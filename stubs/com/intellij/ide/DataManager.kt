// Stand-in for the IDE platform's data manager: a component's data context, read from the data provider registered on
// the component or a parent, else from their client properties.
package com.intellij.ide

import com.intellij.openapi.actionSystem.DataContext
import java.awt.Component
import javax.swing.JComponent

open class DataManager {
  open fun getDataContext(component: Component?): DataContext = DataContext { dataId ->
    generateSequence(component) { it.parent }.filterIsInstance<JComponent>().firstNotNullOfOrNull { c ->
      @Suppress("UNCHECKED_CAST")
      (c.getClientProperty(PROVIDER) as ((String) -> Any?)?)?.invoke(dataId) ?: c.getClientProperty(dataId)
    }
  }

  companion object {
    private const val PROVIDER = "DataManager.provider"
    private val instance = DataManager()

    @JvmStatic
    fun getInstance(): DataManager = instance

    @JvmStatic
    fun registerDataProvider(component: JComponent, provider: (String) -> Any?) = component.putClientProperty(PROVIDER, provider)

    @JvmStatic
    fun removeDataProvider(component: JComponent) = component.putClientProperty(PROVIDER, null)
  }
}
