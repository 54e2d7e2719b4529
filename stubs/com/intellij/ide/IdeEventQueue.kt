// Stand-in for the IDE platform's event queue: dispatches an event to its source component at once.
package com.intellij.ide

import com.intellij.platform.impl.toolkit.IdeMouseInfoPeer
import java.awt.AWTEvent
import java.awt.Component
import java.awt.event.MouseEvent

class IdeEventQueue private constructor() {
  fun dispatchEvent(event: AWTEvent) {
    if (event is MouseEvent) IdeMouseInfoPeer.componentUnderCursor = event.component
    (event.source as? Component)?.dispatchEvent(event)
  }

  companion object {
    private val instance = IdeEventQueue()

    @JvmStatic
    fun getInstance(): IdeEventQueue = instance
  }
}
