// Stand-in for the IDE platform's editor composite (the editors open for one file, one of them selected), its model,
// the options a file is opened with, and the navigation history that counts selection changes.
package com.intellij.openapi.fileEditor.impl

import com.intellij.openapi.Disposable
import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.fileEditor.FileEditorComposite
import com.intellij.openapi.fileEditor.FileEditorProvider
import com.intellij.openapi.fileEditor.ex.FileEditorWithProvider
import com.intellij.openapi.fileEditor.ex.IdeDocumentHistory
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class EditorCompositeModel(val fileEditorAndProviderList: List<FileEditorWithProvider>)

/** A flow whose value is known when it is made. */
class PrecomputedFlow(val model: EditorCompositeModel, val fireFileOpened: Boolean) :
  StateFlow<EditorCompositeModel> by MutableStateFlow(model)

data class FileEditorOpenOptions(val selectAsCurrent: Boolean = true, val reuseOpen: Boolean = false)

open class EditorComposite(
  val file: VirtualFile,
  model: Flow<EditorCompositeModel>,
  val project: Project,
  val coroutineScope: CoroutineScope,
) : FileEditorComposite, Disposable {
  val allEditorsWithProviders: List<FileEditorWithProvider> = (model as? PrecomputedFlow)?.model?.fileEditorAndProviderList ?: emptyList()

  private val selected = MutableStateFlow(allEditorsWithProviders.firstOrNull())

  /** The selected editor, as a flow that changes with each selection. */
  val selectedEditorWithProvider: StateFlow<FileEditorWithProvider?> = selected

  val selectedWithProvider: FileEditorWithProvider?
    get() = selected.value

  override val allEditors: List<FileEditor>
    get() = allEditorsWithProviders.map { it.fileEditor }

  override val allProviders: List<FileEditorProvider>
    get() = allEditorsWithProviders.map { it.provider }

  fun setSelectedEditor(providerId: String) {
    allEditorsWithProviders.firstOrNull { it.provider.editorTypeId == providerId }?.let { selected.value = it }
  }

  fun setSelectedEditor(editorWithProvider: FileEditorWithProvider) {
    if (editorWithProvider in allEditorsWithProviders) selected.value = editorWithProvider
  }

  override fun dispose() = coroutineScope.cancel()
}

class IdeDocumentHistoryImpl : IdeDocumentHistory() {
  @Volatile
  var selectionChanges: Int = 0
    private set

  override fun onSelectionChanged() {
    selectionChanges++
  }
}
