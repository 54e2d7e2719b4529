// Stand-in for the generated protocol models of a shared (host-rendered) panel: its position, sizes, visibility,
// graphics configuration, cursor, input events from the client and the local components drawn by the client.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.util.reactive.OptProperty
import com.jetbrains.rd.util.reactive.Signal

data class LxPoint(val x: Int, val y: Int)

data class LxSize(val width: Int, val height: Int)

data class LxCursor(val type: Int)

data class LxGraphicsConfiguration(val x: Int, val y: Int, val width: Int, val height: Int, val scale: Double)

abstract class LxEvent(val modifiers: Int, val time: Long)

enum class LxMouseEventType { Pressed, Released, Clicked, Moved, Dragged, Entered, Exited }

class LxMouseEvent(val type: LxMouseEventType, val x: Int, val y: Int, val button: Int, val clickCount: Int,
                   modifiers: Int, time: Long) : LxEvent(modifiers, time)

enum class LxKeyEventType { Pressed, Released, Typed }

class LxKeyEvent(val type: LxKeyEventType, val keyCode: Int, val keyChar: Char, modifiers: Int, time: Long) : LxEvent(modifiers, time)

abstract class LxLocalComponent

class LxLocalBeControl(val model: Any) : LxLocalComponent()

data class LxLocalComponentId(val id: Int)

class LxPanel(val location: String = "LxPanel") {
  /**
   * These OptProperty and Signal members are local in this stub, so values set or fired stay in
   * this process, whereas the generated panel model keeps them in step over the protocol.
   */
  val position = OptProperty<LxPoint>()
  val size = OptProperty<LxSize>()
  val preferredSize = OptProperty<LxSize>()
  val visible = OptProperty<Boolean>()
  val graphicsConfiguration = OptProperty<LxGraphicsConfiguration>()
  val cursor = OptProperty<LxCursor>()
  val events = Signal<LxEvent>()
  val unprocessedKeyEvents = Signal<LxKeyEvent>()
  val requestRepaint = RdCall<Unit, Unit>()
  val localComponents: MutableMap<LxLocalComponentId, LxLocalComponent> = LinkedHashMap()
}
