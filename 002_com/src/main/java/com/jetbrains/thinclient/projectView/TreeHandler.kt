/*
 * Keeps the set of ids of the expanded project view nodes, updated from Swing expansion events
 * once installOn registers this handler as a listener on a tree.
 */
package com.jetbrains.thinclient.projectView

import com.jetbrains.thinclient.projectView.nodes.ThinClientProjectViewNode
import java.util.concurrent.ConcurrentHashMap
import javax.swing.JTree
import javax.swing.event.TreeExpansionEvent
import javax.swing.event.TreeExpansionListener

/** Follows a pane tree's expanded nodes: the ids of those open now. */
class TreeHandler(private val tree: JTree) : TreeExpansionListener {
  /**
   * A concurrent key set, so other threads can read it while expansion events update it.
   */
  val expandedIds: MutableSet<Int> = ConcurrentHashMap.newKeySet()

  fun installOn(tree: JTree) = tree.addTreeExpansionListener(this)

  /**
   * Paths that end in another node type, or in a node whose id is null, add nothing.
   */
  override fun treeExpanded(event: TreeExpansionEvent) {
    (event.path.lastPathComponent as? ThinClientProjectViewNode)?.id?.let(expandedIds::add)
  }

  /**
   * Removing an id that is not in the set does nothing.
   */
  override fun treeCollapsed(event: TreeExpansionEvent) {
    (event.path.lastPathComponent as? ThinClientProjectViewNode)?.id?.let(expandedIds::remove)
  }
}
