package com.jetbrains.thinclient.projectView

import com.jetbrains.thinclient.projectView.nodes.ThinClientProjectViewNode
import java.util.concurrent.CopyOnWriteArrayList
import javax.swing.SwingUtilities
import javax.swing.event.TreeModelEvent
import javax.swing.event.TreeModelListener
import javax.swing.tree.TreeModel
import javax.swing.tree.TreePath

/** The tree of a host's project view pane: the pane model's nodes; tells its listeners when they change. */
class ThinClientTreeModel(private val binding: ThinClientProjectViewPaneBinding) : TreeModel {
  private var root = ThinClientProjectViewNode(binding.project, binding.model.root)
  private val listeners = CopyOnWriteArrayList<TreeModelListener>()

  override fun getRoot(): ThinClientProjectViewNode = root

  override fun getChild(parent: Any, index: Int): Any = (parent as ThinClientProjectViewNode).getChildren()[index]

  override fun getChildCount(parent: Any): Int = (parent as ThinClientProjectViewNode).getChildren().size

  override fun isLeaf(node: Any): Boolean = getChildCount(node) == 0

  override fun getIndexOfChild(parent: Any?, child: Any?): Int =
    (parent as? ThinClientProjectViewNode)?.getChildren()?.indexOf(child) ?: -1

  override fun valueForPathChanged(path: TreePath, newValue: Any?) {}

  override fun addTreeModelListener(l: TreeModelListener) { listeners += l }

  override fun removeTreeModelListener(l: TreeModelListener) { listeners -= l }

  /** Makes the nodes again from the pane's model and tells the listeners the whole tree changed. */
  fun invalidate() {
    root = ThinClientProjectViewNode(binding.project, binding.model.root)
    refresh(listOf(TreePath(root)), true)
  }

  /** Tells the listeners that the nodes of [paths] changed, or their subtrees if [structure]. */
  fun refresh(paths: List<TreePath>, structure: Boolean) {
    for (path in paths) {
      val event = TreeModelEvent(this, path)
      listeners.forEach { if (structure) it.treeStructureChanged(event) else it.treeNodesChanged(event) }
    }
  }

  fun runOrInvokeLater(action: () -> Unit) {
    if (SwingUtilities.isEventDispatchThread()) action() else SwingUtilities.invokeLater(action)
  }
}
