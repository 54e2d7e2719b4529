/*
 * Publishes project-view action data for a client session's backend selection. Given a snapshot
 * holding the session and the selection, it fills the sink with an IDE view, clipboard and delete
 * providers, and lazily computed navigatables, files, PSI elements, paste target and module data.
 * Each lazy value is recomputed from the selection: nodesOf keeps only ProjectViewNode instances,
 * and psiItemsOf resolves those nodes to file system items through findPsiFileSystemItem. Both
 * helpers return null instead of an empty list, so each consumer's chain yields null when nothing
 * usable is selected.
 */
package com.jetbrains.rdserver.projectView.providers

import com.intellij.ide.CopyPasteDelegator
import com.intellij.ide.projectView.ProjectViewNode
import com.intellij.ide.projectView.impl.ModuleGroup
import com.intellij.ide.projectView.impl.moduleContext
import com.intellij.ide.projectView.impl.moduleContexts
import com.intellij.ide.util.treeView.AbstractTreeNode
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.DataSink
import com.intellij.openapi.actionSystem.DataSnapshot
import com.intellij.openapi.actionSystem.LangDataKeys
import com.intellij.openapi.actionSystem.PlatformCoreDataKeys
import com.intellij.openapi.actionSystem.PlatformDataKeys
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.module.Module
import com.intellij.openapi.module.ModuleGrouper
import com.intellij.openapi.module.ModuleUtilCore
import com.intellij.pom.Navigatable
import com.intellij.psi.PsiDirectory
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiFileSystemItem
import com.intellij.psi.util.PsiUtilCore
import com.jetbrains.rdserver.actions.BackendActionDataProvider
import com.jetbrains.rdserver.actions.BackendDataKeys
import com.jetbrains.rdserver.actions.timestamps.BackendProjectViewSelection
import com.jetbrains.rdserver.permissions.ClientPermissionManager
import com.jetbrains.rdserver.projectView.BackendIdeView
import javax.swing.JPanel

class BackendProjectViewDataProvider : BackendActionDataProvider {
  override fun dataSnapshot(
    sink: DataSink,
    snapshot: DataSnapshot,
  ) {
    // Without a session or a selection, nothing at all is published to the sink.
    val session = snapshot.get(BackendDataKeys.PROJECT_SESSION) ?: return
    val selection = snapshot.get(BackendDataKeys.PROJECT_VIEW_SELECTION) ?: return

    val project = session.project

    // The panel is only a placeholder: the overridden selection makes copy, cut and paste act on
    // the backend selection's file system items instead of any Swing component.
    val pasteDelegator =
      object : CopyPasteDelegator(project, JPanel()) {
        override fun getSelectedElements(dataContext: DataContext): Array<PsiFileSystemItem> = psiItemsOf(selection, session, this@BackendProjectViewDataProvider)?.toTypedArray() ?: emptyArray()
      }

    sink.set(LangDataKeys.IDE_VIEW, BackendIdeView { psiItemsOf(selection, session, this@BackendProjectViewDataProvider) })
    // Write access is checked once, when the snapshot is built; without it the provider keys get
    // null, not a provider.
    sink.set(PlatformDataKeys.COPY_PROVIDER, withCheckingPermissions(session) { pasteDelegator.copyProvider })
    sink.set(PlatformDataKeys.CUT_PROVIDER, withCheckingPermissions(session) { pasteDelegator.cutProvider })
    sink.set(PlatformDataKeys.PASTE_PROVIDER, withCheckingPermissions(session) { pasteDelegator.pasteProvider })
    sink.set(PlatformDataKeys.DELETE_ELEMENT_PROVIDER, withCheckingPermissions(session) { BackendProjectViewDeleteElementProvider })

    sink.lazy(CommonDataKeys.NAVIGATABLE_ARRAY) { nodesOf(selection, session)?.map { it as Navigatable }?.toTypedArray() }

    sink.lazy(PlatformDataKeys.VIRTUAL_FILE_ARRAY) { psiItemsOf(selection, session, this@BackendProjectViewDataProvider)?.map { it.virtualFile }?.toTypedArray() }
    sink.lazy(CommonDataKeys.VIRTUAL_FILE) { psiItemsOf(selection, session, this@BackendProjectViewDataProvider)?.firstOrNull()?.virtualFile }

    sink.lazy(LangDataKeys.PSI_ELEMENT_ARRAY) { nodesOf(selection, session)?.mapNotNull { it.value as? PsiElement }?.toTypedArray() }
    sink.lazy(LangDataKeys.PSI_ELEMENT) { nodesOf(selection, session)?.firstNotNullOfOrNull { it.value as? PsiElement } }
    // A selected directory wins; otherwise the first selected file's containing directory is used,
    // so selecting file a.txt in src plus directory lib gives lib.
    sink.lazy(LangDataKeys.PASTE_TARGET_PSI_ELEMENT) {
      psiItemsOf(selection, session, this@BackendProjectViewDataProvider)
        ?.filterIsInstance<PsiDirectory>()
        ?.firstOrNull()
        ?.let { return@lazy it }
      psiItemsOf(selection, session, this@BackendProjectViewDataProvider)?.firstNotNullOfOrNull { (it as? PsiFile)?.containingDirectory }
    }

    // Items without a module are dropped before the distinct check, so a file in module A plus an
    // external file gives A, while files from A and B give null.
    sink.lazy(PlatformCoreDataKeys.MODULE) {
      psiItemsOf(selection, session, this@BackendProjectViewDataProvider)
        ?.mapNotNull { ModuleUtilCore.findModuleForPsiElement(it) }
        ?.distinct()
        ?.singleOrNull()
    }
    // A module context is reported only when exactly one node is selected; otherwise the block
    // yields null.
    sink.lazy(LangDataKeys.MODULE_CONTEXT) {
      nodesOf(selection, session)?.singleOrNull()?.let {
        return@lazy moduleContext(session.project, it.value)
      }
    }
    sink.lazy(LangDataKeys.MODULE_CONTEXT_ARRAY) { moduleContextsOf(session, selection) }
    // This ignores the selection: every module of the project becomes its own group whose path is
    // just its module file path.
    sink.lazy(ModuleGroup.ARRAY_DATA_KEY) {
      ModuleGrouper
        .instanceFor(session.project)
        .allModules
        .map { ModuleGroup(listOf(it.moduleFilePath)) }
        .toTypedArray()
    }
  }

  /**
   * The getter runs only when access is granted, so no provider is created for read-only clients.
   */
  private fun <T> withCheckingPermissions(
    session: ClientProjectSession,
    getter: () -> T?,
  ): T? {
    val permissionManager = ClientPermissionManager.getInstance(session)
    return if (permissionManager.hasFileWriteAccess()) {
      getter()
    } else {
      null
    }
  }

  /**
   * Resolves in order: the node value itself, then a PSI element's containing file, then the
   * node's virtual file looked up in its project; a method node therefore resolves to the file
   * holding it.
   */
  private fun findPsiFileSystemItem(node: AbstractTreeNode<*>): PsiFileSystemItem? {
    (node.value as? PsiFileSystemItem)?.let {
      return it
    }
    (node.value as? PsiElement)?.run { return containingFile }

    if (node is ProjectViewNode<*>) {
      node.virtualFile?.also {
        return PsiUtilCore.findFileSystemItem(node.project, it)
      }
    }

    return null
  }

  companion object {
    private fun nodesOf(
      selection: BackendProjectViewSelection,
      session: ClientProjectSession,
    ): List<ProjectViewNode<*>>? =
      selection.getNodes(session).filterIsInstance<ProjectViewNode<*>>().takeIf {
        it.isNotEmpty()
      }

    /**
     * Nodes that resolve to no file system item are skipped; null when none resolve.
     */
    private fun psiItemsOf(
      selection: BackendProjectViewSelection,
      session: ClientProjectSession,
      provider: BackendProjectViewDataProvider,
    ): List<PsiFileSystemItem>? = nodesOf(selection, session)?.mapNotNull { provider.findPsiFileSystemItem(it) }?.takeIf { it.isNotEmpty() }

    private fun moduleContextsOf(
      session: ClientProjectSession,
      selection: BackendProjectViewSelection,
    ): Array<Module> {
      // With no selected nodes, an empty array is passed on.
      val nodeValues = nodesOf(selection, session)?.mapNotNull { it.value }?.toTypedArray() ?: emptyArray()
      return moduleContexts(session.project, nodeValues).toTypedArray()
    }
  }
}
