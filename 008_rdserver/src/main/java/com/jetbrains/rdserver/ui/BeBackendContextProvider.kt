package com.jetbrains.rdserver.ui

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.editor.impl.EditorComponentImpl
import com.intellij.ui.awt.RelativePoint
import com.jetbrains.rd.ide.model.BePopupPosition
import com.jetbrains.rd.ide.model.BePopupPositionEditorContext
import com.jetbrains.rdserver.editors.getTextControlId
import com.jetbrains.ide.model.uiautomation.UIElementId
import com.jetbrains.rd.ide.model.BeComponentAnchor
import com.jetbrains.rd.ide.model.BePopupPositionComponentContext
import com.jetbrains.rd.ide.model.BePopupPositionContext
import com.jetbrains.rd.ide.model.BePopupPositionScreenPointContext
import com.jetbrains.rd.ide.model.BePopupRelativePoint
import com.jetbrains.rd.ui.bindable.ConverterStorage
import java.awt.Dimension

/** Where on the client a popup shown at a host-side point goes. */
object BeBackendContextProvider {
  /**
   * In an editor the client is shown, the popup is placed in that editor, on [preferredPosition]'s side. At a corner, edge middle or centre of a component the client knows, the popup is placed at that anchor of the
   * component; elsewhere at the point's screen position.
   */
  fun getPointContext(
    session: ClientAppSession,
    point: RelativePoint,
    preferredSize: Dimension? = null,
    preferredPosition: BePopupPosition? = null,
  ): BePopupPositionContext? {
    val component = point.component
    val textControlId = (component as? EditorComponentImpl)?.editor?.getTextControlId()
    if (textControlId != null) return BePopupPositionEditorContext(textControlId, preferredPosition)
    val componentId = ConverterStorage.getComponentId(component, session)
    val anchor = componentId?.let { anchorAt(point.point.x, point.point.y, component.width, component.height) }
    if (anchor != null) {
      return BePopupPositionComponentContext(BePopupRelativePoint(UIElementId(componentId.toString()), anchor, BeComponentAnchor.TOP_LEFT))
    }
    val screenPoint = point.screenPoint
    return BePopupPositionScreenPointContext(screenPoint.x, screenPoint.y)
  }

  private fun anchorAt(x: Int, y: Int, width: Int, height: Int): BeComponentAnchor? {
    val column = listOf(0, width / 2, width).indexOf(x).takeIf { it >= 0 } ?: return null
    val row = listOf(0, height / 2, height).indexOf(y).takeIf { it >= 0 } ?: return null
    return BeComponentAnchor.entries[row * 3 + column]
  }
}
