// Stand-in for the IDE platform's extended editor: the scroll pane its text is shown in.
package com.intellij.openapi.editor.ex

import com.intellij.openapi.editor.Editor
import javax.swing.JScrollPane

interface EditorEx : Editor {
  val scrollPane: JScrollPane
}
