// Stand-in for the IDE platform's tree visitor: says for each visited path whether to stop there, go on or skip.
package com.intellij.ui.tree

import javax.swing.tree.TreePath

fun interface TreeVisitor {
  fun visit(path: TreePath): Action

  enum class Action { INTERRUPT, CONTINUE, SKIP_CHILDREN, SKIP_SIBLINGS }
}
