package com.jetbrains.rdserver.unattendedHost

import com.intellij.ide.IdeEventQueue
import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.rd.ide.model.LxEvent
import com.jetbrains.rd.ide.model.LxKeyEvent
import com.jetbrains.rd.ide.model.LxKeyEventType
import com.jetbrains.rd.ide.model.LxMouseEvent
import com.jetbrains.rd.ide.model.LxMouseEventType
import java.awt.AWTEvent
import java.awt.KeyboardFocusManager
import java.awt.Window
import java.awt.event.KeyEvent
import java.awt.event.MouseEvent
import javax.swing.SwingUtilities

/** Turns a client's input event on a shared window into the AWT event of the host component it hits, and dispatches it. */
object UnattendedHostEventHelper {
  /**
   * Mouse events go to the deepest component under the point (a drag to the component of [lastPressed]), key events to
   * the window's focus owner. Returns the dispatched event, null if there is nothing to dispatch it to.
   */
  fun convertAndDispatchLxEvent(session: ClientAppSession, event: LxEvent, window: Window, lastPressed: MouseEvent?): AWTEvent? {
    val converted: AWTEvent = when (event) {
      is LxMouseEvent -> {
        val target = lastPressed?.component ?: SwingUtilities.getDeepestComponentAt(window, event.x, event.y) ?: window
        val point = SwingUtilities.convertPoint(window, event.x, event.y, target)
        val id = when (event.type) {
          LxMouseEventType.Pressed -> MouseEvent.MOUSE_PRESSED
          LxMouseEventType.Released -> MouseEvent.MOUSE_RELEASED
          LxMouseEventType.Clicked -> MouseEvent.MOUSE_CLICKED
          LxMouseEventType.Moved -> MouseEvent.MOUSE_MOVED
          LxMouseEventType.Dragged -> MouseEvent.MOUSE_DRAGGED
          LxMouseEventType.Entered -> MouseEvent.MOUSE_ENTERED
          LxMouseEventType.Exited -> MouseEvent.MOUSE_EXITED
        }
        MouseEvent(target, id, event.time, event.modifiers, point.x, point.y, event.clickCount, false, event.button)
      }
      is LxKeyEvent -> {
        val owner = KeyboardFocusManager.getCurrentKeyboardFocusManager().focusOwner
        val target = owner?.takeIf { SwingUtilities.isDescendingFrom(it, window) } ?: window
        when (event.type) {
          LxKeyEventType.Pressed -> KeyEvent(target, KeyEvent.KEY_PRESSED, event.time, event.modifiers, event.keyCode, event.keyChar)
          LxKeyEventType.Released -> KeyEvent(target, KeyEvent.KEY_RELEASED, event.time, event.modifiers, event.keyCode, event.keyChar)
          LxKeyEventType.Typed -> KeyEvent(target, KeyEvent.KEY_TYPED, event.time, event.modifiers, KeyEvent.VK_UNDEFINED, event.keyChar)
        }
      }
      else -> return null
    }
    IdeEventQueue.getInstance().dispatchEvent(converted)
    return converted
  }
}
