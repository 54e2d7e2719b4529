// Stand-in for the IDE platform's file editor manager: its splitters, the current editor window, its tabs and editors.
package com.intellij.openapi.fileEditor.impl

import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.ui.tabs.impl.JBEditorTabs
import com.intellij.ui.tabs.impl.JBTabsImpl
import java.util.concurrent.CopyOnWriteArrayList

class EditorTabbedContainer {
  val tabs: JBTabsImpl = JBEditorTabs()
}

class EditorWindow {
  val tabbedPane = EditorTabbedContainer()
  val editors = CopyOnWriteArrayList<FileEditor>()

  @Volatile
  var selectedEditor: FileEditor? = null
}

class EditorsSplitters {
  @Volatile
  var currentWindow: EditorWindow? = null
}

class FileEditorManagerImpl : com.intellij.openapi.fileEditor.ex.FileEditorManagerEx() {
  val splitters = EditorsSplitters()

  override val selectedEditor: FileEditor?
    get() = splitters.currentWindow?.selectedEditor

  /**
   * Only the current window's editors are listed in this stub; the platform's manager lists the
   * editors of every window.
   */
  override val allEditors: Array<FileEditor>
    get() = splitters.currentWindow?.editors?.toTypedArray() ?: emptyArray()
}
