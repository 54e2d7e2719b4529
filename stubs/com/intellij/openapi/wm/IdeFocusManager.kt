// Stand-in for the IDE platform's focus manager, on the AWT keyboard focus manager.
package com.intellij.openapi.wm

import java.awt.Component
import java.awt.KeyboardFocusManager

class IdeFocusManager private constructor() {
  val focusOwner: Component?
    get() = KeyboardFocusManager.getCurrentKeyboardFocusManager().focusOwner

  /** Focuses the default component of the focused window. */
  fun requestDefaultFocus(forced: Boolean) {
    val window = KeyboardFocusManager.getCurrentKeyboardFocusManager().focusedWindow ?: return
    window.focusTraversalPolicy?.getDefaultComponent(window)?.requestFocusInWindow()
  }

  companion object {
    private val global = IdeFocusManager()

    @JvmStatic
    fun getGlobalInstance(): IdeFocusManager = global
  }
}
