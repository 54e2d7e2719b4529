// Stand-in for the IDE platform's language console: a console view with an input editor.
package com.intellij.execution.console

import com.intellij.execution.impl.ConsoleViewImpl
import com.intellij.openapi.editor.Editor

class LanguageConsoleImpl(editor: Editor?, val consoleEditor: Editor) : ConsoleViewImpl(editor)
