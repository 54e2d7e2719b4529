// Stand-in for the IDE platform's editor (its caret model, its text component, user data) and the per-client editor manager (which client an editor belongs to); its markup (highlighters) is in markup/.
package com.intellij.openapi.editor

import com.intellij.codeWithMe.ClientId

interface Editor {
  val isDisposed: Boolean
  val caretModel: CaretModel

  /** The component the text is drawn in, made once for the editor. */
  val contentComponent: javax.swing.JComponent
    get() = synchronized(editorComponents) { editorComponents.getOrPut(this) { javax.swing.JPanel() } }

  @Suppress("UNCHECKED_CAST")
  fun <T> getUserData(key: com.intellij.openapi.util.Key<T>): T? = synchronized(editorData) { editorData[this]?.get(key) as T? }

  fun <T> putUserData(key: com.intellij.openapi.util.Key<T>, value: T?) {
    synchronized(editorData) { editorData.getOrPut(this) { HashMap() }.let { if (value == null) it.remove(key) else it[key] = value } }
  }

  /** Without folded regions or soft wraps a visual position is the logical one. */
  fun visualToLogicalPosition(position: VisualPosition): LogicalPosition =
    LogicalPosition(position.line, position.column, position.leansRight)
  /** The project the editor belongs to; none for an editor outside a project. */
  val project: com.intellij.openapi.project.Project? get() = null

  val document: Document get() = throw UnsupportedOperationException("this editor shows no document")

  /** Where [offset] is drawn in [contentComponent]. */
  fun offsetToXY(offset: Int): java.awt.Point = throw UnsupportedOperationException("this editor draws no text")

  val markupModel: com.intellij.openapi.editor.markup.MarkupModel get() = throw UnsupportedOperationException("this editor has no markup")
}

private val editorComponents = java.util.WeakHashMap<Editor, javax.swing.JComponent>()
private val editorData = java.util.WeakHashMap<Editor, MutableMap<com.intellij.openapi.util.Key<*>, Any>>()

data class VisualPosition(val line: Int, val column: Int, val leansRight: Boolean = false)

data class LogicalPosition(val line: Int, val column: Int, val leansForward: Boolean = false)

/** Where an editor's caret is; a listener hears each move while its parent lives (a caret that never moves tells nothing). */
interface CaretModel {
  val offset: Int

  fun addCaretListener(listener: CaretListener, parent: com.intellij.openapi.Disposable) {}
}

fun interface CaretListener {
  fun caretPositionChanged()
}

object ClientEditorManager {
  private val owners = java.util.concurrent.ConcurrentHashMap<Editor, ClientId>()

  @JvmStatic
  fun getClientId(editor: Editor): ClientId? = owners[editor]
}
