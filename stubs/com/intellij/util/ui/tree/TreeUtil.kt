// Stand-in for the IDE platform's tree utilities: Home/End keys, making a visited path visible, selecting a path.
package com.intellij.util.ui.tree

import com.intellij.ui.tree.AsyncTreeModel
import com.intellij.ui.tree.TreeVisitor
import org.jetbrains.concurrency.Promise
import org.jetbrains.concurrency.Promises
import java.awt.event.KeyEvent
import javax.swing.AbstractAction
import javax.swing.JComponent
import javax.swing.JTree
import javax.swing.KeyStroke
import javax.swing.tree.TreePath

object TreeUtil {
  @JvmStatic
  fun installActions(tree: JTree) {
    for ((key, row) in listOf(KeyEvent.VK_HOME to { 0 }, KeyEvent.VK_END to { tree.rowCount - 1 })) {
      tree.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(key, 0), "row$key")
      tree.actionMap.put("row$key", object : AbstractAction() {
        override fun actionPerformed(e: java.awt.event.ActionEvent) = tree.setSelectionRow(row())
      })
    }
  }

  /** Finds the path [visitor] stops at and expands its parents. */
  @JvmStatic
  fun promiseMakeVisible(tree: JTree, visitor: TreeVisitor): Promise<TreePath?> {
    val model = tree.model as? AsyncTreeModel ?: return Promises.cancelledPromise()
    return model.accept(visitor, true).onSuccess { path -> path?.parentPath?.let(tree::expandPath) }
  }

  @JvmStatic
  fun selectPath(tree: JTree, path: TreePath) {
    tree.selectionPath = path
    tree.scrollPathToVisible(path)
  }
}
