package com.jetbrains.thinclient.projectView

import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import javax.swing.JTree
import javax.swing.SwingUtilities

/** A right click on a pane's row that is not selected selects it, so its context menu acts on it. */
class ThinClientProjectViewPaneMouseListener : MouseAdapter() {
  override fun mousePressed(e: MouseEvent) {
    val tree = e.component as? JTree ?: return
    if (!SwingUtilities.isRightMouseButton(e)) return
    val path = tree.getPathForLocation(e.x, e.y) ?: return
    if (!tree.isPathSelected(path)) tree.selectionPath = path
  }
}
