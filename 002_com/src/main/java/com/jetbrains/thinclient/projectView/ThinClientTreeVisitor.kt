package com.jetbrains.thinclient.projectView

import com.intellij.ui.tree.TreeVisitor
import com.jetbrains.rd.ide.model.RdProjectViewPaneModel
import com.jetbrains.thinclient.projectView.nodes.ThinClientProjectViewNode
import javax.swing.tree.TreePath

/** Finds the node with [id] in the tree of the pane [model]. */
class ThinClientTreeVisitor(val model: RdProjectViewPaneModel, private val id: Int) : TreeVisitor {
  override fun visit(path: TreePath): TreeVisitor.Action =
    if ((path.lastPathComponent as? ThinClientProjectViewNode)?.id == id) TreeVisitor.Action.INTERRUPT else TreeVisitor.Action.CONTINUE
}
