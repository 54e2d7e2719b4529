/*
 * Enter toggles the selected node of the tree that has focus.
 */
package com.jetbrains.thinclient.projectView

import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.PlatformCoreDataKeys
import com.intellij.openapi.project.DumbAwareAction
import javax.swing.JTree

/** Enter on a pane's tree opens or closes the selected node. */
class ThinClientProjectViewPaneEnterHandler : DumbAwareAction() {
  override fun actionPerformed(e: AnActionEvent) {
    // Nothing happens without a tree in context or without a selection.
    val tree = e.dataContext.getData(PlatformCoreDataKeys.CONTEXT_COMPONENT.name) as? JTree ?: return
    val path = tree.selectionPath ?: return
    // An expanded node collapses, otherwise it expands.
    if (tree.isExpanded(path)) tree.collapsePath(path) else tree.expandPath(path)
  }
}
