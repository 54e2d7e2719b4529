// Stand-in for the IDE platform's extended file editor manager, the editor provider registry, an editor with its
// provider, and the navigation history that follows editor selection.
package com.intellij.openapi.fileEditor.ex

import com.intellij.openapi.components.service
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.fileEditor.FileEditorProvider
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile

abstract class FileEditorManagerEx : FileEditorManager() {
  /** Runs [runnable] once the current open or close is done (here: at once). */
  open fun notifyPublisher(runnable: () -> Unit) = runnable()

  companion object {
    @JvmStatic
    fun getInstanceEx(project: Project): FileEditorManagerEx = FileEditorManager.getInstance(project) as FileEditorManagerEx
  }
}

data class FileEditorWithProvider(val fileEditor: FileEditor, val provider: FileEditorProvider)

/** The registered editor providers ("com.intellij.fileEditorProvider") that accept a file. */
class FileEditorProviderManager {
  private val providers = ExtensionPointName<FileEditorProvider>("com.intellij.fileEditorProvider")

  fun getProviderList(project: Project, file: VirtualFile): List<FileEditorProvider> = providers.extensionList

  suspend fun getProvidersAsync(project: Project, file: VirtualFile): List<FileEditorProvider> = getProviderList(project, file)

  companion object {
    @JvmStatic
    fun getInstance(): FileEditorProviderManager = service()
  }
}

abstract class IdeDocumentHistory {
  abstract fun onSelectionChanged()

  companion object {
    @JvmStatic
    fun getInstance(project: Project): IdeDocumentHistory = project.service<com.intellij.openapi.fileEditor.impl.IdeDocumentHistoryImpl>()
  }
}
