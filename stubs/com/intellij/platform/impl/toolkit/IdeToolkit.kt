// Stand-in for the IDE platform's toolkit parts for remote windows: the graphics environment, focus delivery and
// the component under the mouse (the one the last dispatched mouse event went to).
package com.intellij.platform.impl.toolkit

import java.awt.Component
import java.awt.GraphicsConfiguration
import java.awt.GraphicsEnvironment
import java.awt.Rectangle
import java.awt.Window
import java.awt.event.FocusEvent

class IdeGraphicsEnvironment private constructor() {
  /** The screen configuration whose bounds overlap [bounds] most; none when headless. */
  fun findGraphicsConfigurationFor(bounds: Rectangle): GraphicsConfiguration? {
    if (GraphicsEnvironment.isHeadless()) return null
    return GraphicsEnvironment.getLocalGraphicsEnvironment().screenDevices.map { it.defaultConfiguration }
      .maxByOrNull { gc -> gc.bounds.intersection(bounds).let { if (it.isEmpty) 0 else it.width * it.height } }
  }

  companion object {
    private val instance = IdeGraphicsEnvironment()

    @JvmStatic
    fun getInstance(): IdeGraphicsEnvironment = instance
  }
}

object IdeKeyboardFocusManagerPeer {
  /** Moves the focus from [currentOwner] to [lightweightChild] of [window]; false if the child can't take it. */
  @JvmStatic
  fun deliverFocus(currentOwner: Component?, lightweightChild: Component, window: Window, temporary: Boolean,
                   focusedWindowChangeAllowed: Boolean, time: Long, cause: FocusEvent.Cause): Boolean {
    if (!lightweightChild.isFocusable || !window.isAncestorOf(lightweightChild) && lightweightChild != window) return false
    currentOwner?.dispatchEvent(FocusEvent(currentOwner, FocusEvent.FOCUS_LOST, temporary, lightweightChild, cause))
    lightweightChild.dispatchEvent(FocusEvent(lightweightChild, FocusEvent.FOCUS_GAINED, temporary, currentOwner, cause))
    return true
  }
}

object IdeMouseInfoPeer {
  @Volatile
  internal var componentUnderCursor: Component? = null

  @JvmStatic
  fun getComponentUnderCursor(): Component? = componentUnderCursor
}
