// Stand-in for the IDE platform's console view: a panel with the editor that shows its output.
package com.intellij.execution.impl

import com.intellij.openapi.editor.Editor
import javax.swing.JPanel

open class ConsoleViewImpl(val editor: Editor?) : JPanel()
