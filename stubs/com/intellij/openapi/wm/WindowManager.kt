// Stand-in for the IDE platform's window manager: the component that has the keyboard focus.
package com.intellij.openapi.wm

import java.awt.Component
import java.awt.KeyboardFocusManager

open class WindowManager {
  open fun getFocusedComponent(project: com.intellij.openapi.project.Project?): Component? =
    KeyboardFocusManager.getCurrentKeyboardFocusManager().focusOwner

  companion object {
    private val instance = WindowManager()

    @JvmStatic
    fun getInstance(): WindowManager = instance
  }
}
