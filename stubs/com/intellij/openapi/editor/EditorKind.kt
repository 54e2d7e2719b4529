// Stand-in for the IDE platform's kinds of editor.
package com.intellij.openapi.editor

enum class EditorKind { UNTYPED, MAIN_EDITOR, CONSOLE, PREVIEW, DIFF }
