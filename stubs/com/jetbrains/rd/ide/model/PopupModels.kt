// Stand-in for the protocol's generated popup models: a popup as the client shows it, where it is placed
// (component, editor, gutter, screen point, focus, active window, data context), balloons, and the popups a client has open.
package com.jetbrains.rd.ide.model

import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeControlSize
import com.jetbrains.ide.model.uiautomation.DialogResult
import com.jetbrains.ide.model.uiautomation.UIElementId
import com.jetbrains.rd.util.reactive.OptProperty
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.Signal
import com.jetbrains.rd.util.reactive.ViewableMap
import com.jetbrains.rd.util.reactive.VoidSignal

open class BeAbstractPopup(val content: BeControl, val context: BePopupPositionContext?) {
  val result = Property<DialogResult?>(null)
  val dataId = OptProperty<Int>()
  val loaded = Signal<Unit>()
  val resize = Signal<BeControlSize>()

  /** Whether the model has been put where the client sees it. */
  @Volatile
  var isBound: Boolean = false
}

enum class BeComponentAnchor { TOP_LEFT, TOP_CENTER, TOP_RIGHT, CENTER_LEFT, CENTER, CENTER_RIGHT, BOTTOM_LEFT, BOTTOM_CENTER, BOTTOM_RIGHT }

data class BeEditorAnchor(val line: Int, val column: Int, val leansForward: Boolean)

data class BePopupRelativePoint(val componentId: UIElementId, val componentAnchor: BeComponentAnchor, val popupAnchor: BeComponentAnchor)

sealed class BePopupPositionContext

data class BePopupPositionComponentContext(val point: BePopupRelativePoint) : BePopupPositionContext()
data class BePopupPositionEditorContext(val textControlId: TextControlId, val position: BePopupPosition? = null) : BePopupPositionContext()
data class BePopupPositionEditorAnchorContext(val anchor: BeEditorAnchor, val textControlId: TextControlId, val position: BePopupPosition? = null) : BePopupPositionContext()
data class BePopupPositionEditorGutterContext(val line: Int, val textControlId: TextControlId, val position: BePopupPosition?) : BePopupPositionContext()
data class BePopupPositionScreenPointContext(val x: Int, val y: Int) : BePopupPositionContext()
data class BePopupPositionActiveWindowContext(val projectId: RdProjectId) : BePopupPositionContext()
class BePopupPositionFocusContext : BePopupPositionContext()
class BePopupPositionDataContextContext : BePopupPositionContext()

/** The popups a client has open, by popup id. */
class BePopupsModel {
  val activePopups = ViewableMap<Int, BeAbstractPopup>()
  val beBalloons = ViewableMap<Int, BeBalloon>()
}

/** Which side of its target a popup prefers. */
enum class BePopupPosition { ABOVE, BELOW, LEFT, RIGHT }

class BeBalloonSettings(val title: String?)

/** A balloon as the client shows it: its content, where it is placed, and the client's closing of it. */
class BeBalloon(val content: BeControl, val settings: BeBalloonSettings) {
  val context = Property<BePopupPositionContext?>(null)
  val hideWithResult = Signal<Boolean>()
  val updateLayout = VoidSignal()
}
