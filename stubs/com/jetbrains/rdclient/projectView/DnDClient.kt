// Stand-in for the frontend library's project view drag-and-drop source and target bases: a drop on a tree path runs
// the target's action for the dragged object and the node there.
package com.jetbrains.rdclient.projectView

import com.intellij.ide.dnd.DnDAction
import com.intellij.ide.dnd.DnDDragStartBean
import com.intellij.ide.dnd.DnDEvent
import com.intellij.ide.dnd.DnDSource
import com.intellij.ide.dnd.DnDTarget
import com.intellij.ide.projectView.impl.AbstractProjectViewPane
import com.jetbrains.rd.ide.model.RdDndActionType
import com.jetbrains.rd.ide.model.RdDndOrderType
import com.jetbrains.rd.ide.model.RdDndTargetType
import java.awt.Point
import java.awt.dnd.DragSourceDropEvent
import javax.swing.tree.TreePath

abstract class DnDClientSource(pane: AbstractProjectViewPane) : DnDSource {
  abstract fun canStartDragging(action: DnDAction?, dragOrigin: Point): Boolean
  abstract fun startDragging(action: DnDAction?, dragOrigin: Point): DnDDragStartBean?
  abstract fun getName(bean: DnDDragStartBean): String?
  abstract fun dragDropEnd(dragEvent: DnDEvent?, dropEvent: DragSourceDropEvent?)
}

abstract class DnDClientTarget<S : Any, T : Any>(pane: AbstractProjectViewPane) : DnDTarget {
  abstract fun getSource(obj: Any): S?
  abstract fun getTarget(path: TreePath): T?
  abstract fun getTargetOrderType(target: T): RdDndTargetType
  abstract fun execute(source: S, target: T, orderType: RdDndOrderType, actionType: RdDndActionType)

  /** Drops [event]'s object on the node at [path]. */
  fun drop(event: DnDEvent, path: TreePath) {
    val source = getSource(event.attachedObject ?: return) ?: return
    val target = getTarget(path) ?: return
    execute(source, target, RdDndOrderType.None, if (event.action == DnDAction.MOVE) RdDndActionType.Move else RdDndActionType.Copy)
  }
}
