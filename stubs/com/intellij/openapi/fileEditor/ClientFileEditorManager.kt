// Stand-in for the IDE platform's per-client file editor manager, editor providers, composites and editor events.
package com.intellij.openapi.fileEditor

import com.intellij.openapi.fileEditor.ex.FileEditorWithProvider
import com.intellij.openapi.fileEditor.impl.EditorComposite
import com.intellij.openapi.fileEditor.impl.EditorCompositeModel
import com.intellij.openapi.fileEditor.impl.FileEditorOpenOptions
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Key
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.util.messages.Topic
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

/** The file editors one client has open in a project. */
interface ClientFileEditorManager {
  fun getSelectedEditor(): FileEditor?
  fun getSelectedEditorWithProvider(): FileEditorWithProvider?
  fun getSelectedEditorWithProvider(file: VirtualFile): FileEditorWithProvider?
  fun getSelectedEditorWithProviderFlow(): Flow<FileEditorWithProvider?>
  fun getSelectedEditors(): List<FileEditor>
  fun getSelectedTextEditor(): com.intellij.openapi.editor.Editor?
  fun getEditors(file: VirtualFile): List<FileEditor>
  fun getComposite(file: VirtualFile): EditorComposite?
  fun getComposite(editor: FileEditor): EditorComposite?
  fun getAllComposites(file: VirtualFile): List<EditorComposite>
  fun getAllComposites(): List<EditorComposite>
  fun getEditorsWithProviders(file: VirtualFile): List<FileEditorWithProvider>
  fun getSelectedFile(): VirtualFile?
  fun getSelectedFiles(): List<VirtualFile>
  fun setSelectedEditor(file: VirtualFile, providerId: String)
  fun isFileOpen(file: VirtualFile): Boolean
  fun getAllFiles(): List<VirtualFile>
  fun getAllEditors(): List<FileEditor>
  fun removeComposite(composite: EditorComposite)
  fun closeFile(file: VirtualFile, closeAllCopies: Boolean)
  fun openFile(file: VirtualFile, options: FileEditorOpenOptions): FileEditorComposite
  suspend fun openFileAsync(file: VirtualFile, options: FileEditorOpenOptions): FileEditorComposite
  fun createComposite(file: VirtualFile, coroutineScope: CoroutineScope, model: Flow<EditorCompositeModel>): EditorComposite
}

/** The editors open for one file. */
interface FileEditorComposite {
  val allEditors: List<FileEditor>
  val allProviders: List<FileEditorProvider>

  companion object {
    @JvmField
    val EMPTY: FileEditorComposite = object : FileEditorComposite {
      override val allEditors: List<FileEditor> = emptyList()
      override val allProviders: List<FileEditorProvider> = emptyList()
    }
  }
}

/** Makes editors of one kind for the files it accepts. */
interface FileEditorProvider {
  /**
   * This stub has no accept method, so nothing here lets a provider turn a file down; the platform
   * asks each provider accept(project, file) first.
   */
  val editorTypeId: String

  fun createEditor(project: Project, file: VirtualFile): FileEditor
}

class FileEditorManagerEvent(
  val manager: FileEditorManager,
  val oldEditorWithProvider: FileEditorWithProvider?,
  val newEditorWithProvider: FileEditorWithProvider?,
)

interface FileEditorManagerListener {
  fun fileOpenedSync(source: FileEditorManager, file: VirtualFile, editorsWithProviders: List<FileEditorWithProvider>) {}
  fun fileOpened(source: FileEditorManager, file: VirtualFile) {}
  fun fileClosed(source: FileEditorManager, file: VirtualFile) {}
  fun selectionChanged(event: FileEditorManagerEvent) {}

  interface Before {
    fun beforeFileOpened(source: FileEditorManager, file: VirtualFile) {}
    fun beforeFileClosed(source: FileEditorManager, file: VirtualFile) {}

    companion object {
      @JvmField
      val FILE_EDITOR_MANAGER: Topic<Before> = Topic("file editor before events", Before::class.java)
    }
  }

  companion object {
    @JvmField
    val FILE_EDITOR_MANAGER: Topic<FileEditorManagerListener> = Topic("file editor events", FileEditorManagerListener::class.java)
  }
}

interface FileOpenedSyncListener {
  fun fileOpenedSync(source: FileEditorManager, file: VirtualFile, editorsWithProviders: List<FileEditorWithProvider>) {}

  companion object {
    @JvmField
    val TOPIC: Topic<FileOpenedSyncListener> = Topic("file opened sync", FileOpenedSyncListener::class.java)
  }
}

object FileEditorManagerKeys {
  @JvmField
  val DUMB_AWARE: Key<Boolean> = Key("DUMB_AWARE")
}
