/*
 * Turns a pane selection into a promise of the tree path that shows a given file.
 */
package com.jetbrains.thinclient.projectView

import com.intellij.ide.SelectInTarget
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.ui.tree.TreeVisitor
import com.jetbrains.thinclient.projectView.nodes.ThinClientProjectViewNode
import org.jetbrains.concurrency.Promise
import org.jetbrains.concurrency.Promises
import javax.swing.tree.TreePath

/** Selects a file in the pane: the node that shows it; fails if none does. */
class ThinClientProjectViewSelectInTarget(private val pane: ThinClientProjectViewPane) : SelectInTarget {
  fun selectIn(project: Project, file: VirtualFile, requestFocus: Boolean): Promise<TreePath?> {
    val found = org.jetbrains.concurrency.AsyncPromise<TreePath?>()
    // The visitor stops at the first node whose file equals the requested one and keeps walking
    // otherwise.
    pane.select(TreeVisitor { path ->
      if ((path.lastPathComponent as? ThinClientProjectViewNode)?.virtualFile == file) TreeVisitor.Action.INTERRUPT
      else TreeVisitor.Action.CONTINUE
    }, requestFocus).onSuccess { path ->
      if (path != null) found.setResult(path) else found.setError(NoSuchElementException())
    }.onError { found.setError(it) }
    return found
  }
}
