package com.jetbrains.rdserver.actions.timestamps

import com.intellij.ide.util.treeView.AbstractTreeNode
import com.intellij.openapi.client.ClientProjectSession

/** The project view nodes a client had selected when its action ran. */
class BackendProjectViewSelection(private val nodes: List<AbstractTreeNode<*>>) {
  /** The selected nodes of the session's project. */
  fun getNodes(session: ClientProjectSession): List<AbstractTreeNode<*>> = nodes.filter { it.project == session.project }
}
