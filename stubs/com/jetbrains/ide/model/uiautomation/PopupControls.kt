// Stand-in for the protocol's generated UI-automation sizes, dialog results and element ids.
package com.jetbrains.ide.model.uiautomation

/** A control's size; the plain one lets the control take its own size. */
open class BeControlSize

data class BeControlSizeCustom(val width: Int, val height: Int) : BeControlSize()

enum class DialogResult { OK, CANCEL, CLOSE }

data class UIElementId(val id: String)

/** A control shown with its behaviour (clicks, focus) handled by the client. */
class BeBehaviorControl(val control: BeControl) : BeControl() {
  override val children: List<BeControl>
    get() = listOf(control)
}
