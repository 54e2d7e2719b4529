// Stand-in for the IDE platform's editor implementation and its text and gutter components: positions from points,
// and points from offsets, for lines of a fixed height and columns of a fixed width; its kind, scroll pane and whether it paints.
package com.intellij.openapi.editor.impl

import com.intellij.openapi.editor.CaretModel
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.EditorKind
import com.intellij.openapi.editor.LogicalPosition
import java.awt.Point
import javax.swing.JComponent
import javax.swing.JScrollPane

open class EditorImpl(
  override val caretModel: CaretModel,
  val lineHeight: Int,
  val columnWidth: Int,
  val editorKind: EditorKind = EditorKind.MAIN_EDITOR,
) : Editor {
  override var isDisposed: Boolean = false

  override val contentComponent: JComponent = EditorComponentImpl(this)

  val component: JComponent
    get() = contentComponent

  val scrollPane = JScrollPane(contentComponent)

  var isPaintingSuppressed = false
    private set

  fun suppressPainting(suppress: Boolean) {
    isPaintingSuppressed = suppress
  }

  fun xyToLogicalPosition(point: Point): LogicalPosition = LogicalPosition(point.y / lineHeight, point.x / columnWidth)

  override fun offsetToXY(offset: Int): Point {
    val line = (0 until document.lineCount).last { document.getLineStartOffset(it) <= offset }
    return Point((offset - document.getLineStartOffset(line)) * columnWidth, line * lineHeight)
  }
}

class EditorComponentImpl(val editor: EditorImpl) : JComponent()
