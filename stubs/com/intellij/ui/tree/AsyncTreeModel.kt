// Stand-in for the IDE platform's asynchronous tree model: hands on the wrapped model's nodes and events, and walks
// them with a visitor (here at once, on the calling thread).
package com.intellij.ui.tree

import com.intellij.openapi.Disposable
import org.jetbrains.concurrency.Promise
import org.jetbrains.concurrency.Promises
import javax.swing.tree.TreeModel
import javax.swing.tree.TreePath

class AsyncTreeModel(private val model: TreeModel, foreground: Boolean, parent: Disposable) : TreeModel by model {
  /** The first path where [visitor] says INTERRUPT, or null. */
  fun accept(visitor: TreeVisitor, allowLoading: Boolean): Promise<TreePath?> {
    val root = model.root ?: return Promises.resolvedPromise(null)
    return Promises.resolvedPromise(visit(TreePath(root), visitor).first)
  }

  /** The found path, and whether the walk skips the siblings. */
  private fun visit(path: TreePath, visitor: TreeVisitor): Pair<TreePath?, Boolean> {
    when (visitor.visit(path)) {
      TreeVisitor.Action.INTERRUPT -> return path to true
      TreeVisitor.Action.SKIP_SIBLINGS -> return null to true
      TreeVisitor.Action.SKIP_CHILDREN -> return null to false
      TreeVisitor.Action.CONTINUE -> {}
    }
    val node = path.lastPathComponent
    for (i in 0 until model.getChildCount(node)) {
      val (found, skip) = visit(path.pathByAddingChild(model.getChild(node, i)), visitor)
      if (found != null) return found to true
      if (skip) break
    }
    return null to false
  }
}
