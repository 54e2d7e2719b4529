// Stand-in for the IDE platform's tree node base: a node of a project and the value it shows, navigatable.
package com.intellij.ide.util.treeView

import com.intellij.openapi.project.Project

abstract class AbstractTreeNode<T : Any>(val project: Project?, val value: T) : com.intellij.pom.Navigatable {
  abstract fun getChildren(): Collection<AbstractTreeNode<*>>
}
