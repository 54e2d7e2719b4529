// Stand-in for the IDE platform's remote UI transfer settings: components marked (by client property) as well
// convertible to client controls, or as never to be converted while shown through Lux.
package com.intellij.ui

import com.intellij.openapi.editor.impl.EditorImpl
import javax.swing.JComponent

object RemoteTransferUIManager {
  private const val WELL = "RemoteTransferUIManager.wellBeControlizable"
  private const val FORBIDDEN = "RemoteTransferUIManager.forbidLuxBeControlization"

  @JvmStatic
  fun isWellBeControlizable(component: JComponent): Boolean = component.getClientProperty(WELL) == true

  @JvmStatic
  fun isBeControlizationForbiddenInLux(component: JComponent): Boolean = component.getClientProperty(FORBIDDEN) == true

  @JvmStatic
  fun isBeControlizationForbiddenInLux(editor: EditorImpl): Boolean = isBeControlizationForbiddenInLux(editor.component)
}
