// Stand-in for the IDE platform's editor gutter: the component beside an editor's text, knowing its editor.
package com.intellij.openapi.editor.ex

import com.intellij.openapi.editor.Editor
import javax.swing.JComponent

abstract class EditorGutterComponentEx : JComponent() {
  abstract val editor: Editor
}
