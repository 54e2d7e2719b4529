// Stand-in for the IDE platform's drag-and-drop kinds: the action, the bean a drag starts with, the drag event and a
// native drop's information.
package com.intellij.ide.dnd

import java.awt.datatransfer.Transferable

enum class DnDAction { COPY, MOVE }

class DnDDragStartBean(val attachedObject: Any)

class DnDEvent(val action: DnDAction, val attachedObject: Any?)

object DnDNativeTarget {
  class EventInfo(val transferable: Transferable)
}
