package com.jetbrains.thinclient.projectView.nodes

import com.intellij.ide.util.treeView.AbstractTreeNode
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.rd.ide.model.RdProjectViewNode

/** A node of a host's project view: its id, name and drag-and-drop descriptor; its children made once, when asked. */
class ThinClientProjectViewNode(project: Project, model: RdProjectViewNode) : AbstractTreeNode<RdProjectViewNode>(project, model) {
  val id: Int? get() = value.id
  val name: String get() = value.name
  val descriptor get() = value.descriptor

  /** The local file this node shows, once one is known. */
  var virtualFile: VirtualFile? = null

  private val childNodes by lazy { value.children.map { ThinClientProjectViewNode(project!!, it) } }

  override fun getChildren(): List<ThinClientProjectViewNode> = childNodes

  override fun toString(): String = name
}
