// Stand-in for the IDE platform's file editors and their manager: the open editors and the selected one.
package com.intellij.openapi.fileEditor

import com.intellij.openapi.components.service
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.fileEditor.impl.FileEditorManagerImpl
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.UserDataHolder
import com.intellij.openapi.vfs.VirtualFile
import javax.swing.JComponent

interface FileEditor : UserDataHolder {
  val file: VirtualFile?
  val component: JComponent
}

interface TextEditor : FileEditor {
  val editor: Editor
}

abstract class FileEditorManager {
  abstract val selectedEditor: FileEditor?

  abstract val allEditors: Array<FileEditor>

  /** The text editor of the selected file editor, if it is one. */
  val selectedTextEditor: Editor?
    get() = (selectedEditor as? TextEditor)?.editor

  companion object {
    fun getInstance(project: Project): FileEditorManager = project.service<FileEditorManagerImpl>()
  }
}
