// Stand-in for the IDE platform's window manager: finds a visible frame among the open windows.
package com.intellij.openapi.wm.ex

import java.awt.Frame
import javax.swing.JFrame

class WindowManagerEx {
  /** The first visible frame, or a new invisible frame when none is shown. */
  fun findVisibleFrame(): JFrame =
    Frame.getFrames().filterIsInstance<JFrame>().firstOrNull { it.isVisible } ?: JFrame()

  companion object {
    private val instance = WindowManagerEx()

    @JvmStatic
    fun getInstanceEx(): WindowManagerEx = instance
  }
}
