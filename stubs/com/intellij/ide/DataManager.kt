// Stand-in for the IDE platform's data manager: a component's data context, read from the client properties of the
// component and its parents.
package com.intellij.ide

import com.intellij.openapi.actionSystem.DataContext
import java.awt.Component
import javax.swing.JComponent

open class DataManager {
  open fun getDataContext(component: Component?): DataContext = DataContext { dataId ->
    generateSequence(component) { it.parent }.firstNotNullOfOrNull { (it as? JComponent)?.getClientProperty(dataId) }
  }

  companion object {
    private val instance = DataManager()

    @JvmStatic
    fun getInstance(): DataManager = instance
  }
}
