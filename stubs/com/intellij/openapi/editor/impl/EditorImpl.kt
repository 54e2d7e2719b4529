// Stand-in for the IDE platform's editor: its kind, component, scroll pane and whether it paints.
package com.intellij.openapi.editor.impl

import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.EditorKind
import javax.swing.JComponent
import javax.swing.JScrollPane

abstract class EditorImpl(val editorKind: EditorKind, val component: JComponent) : Editor {
  val scrollPane = JScrollPane(component)

  var isPaintingSuppressed = false
    private set

  fun suppressPainting(suppress: Boolean) {
    isPaintingSuppressed = suppress
  }
}
