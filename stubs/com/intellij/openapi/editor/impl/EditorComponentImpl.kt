// Stand-in for the IDE platform's editor component (the Swing component an editor draws in).
package com.intellij.openapi.editor.impl

import com.intellij.openapi.editor.Editor
import javax.swing.JComponent

class EditorComponentImpl(val editor: Editor) : JComponent()
