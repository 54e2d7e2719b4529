// Stand-in for the IDE platform's editor implementation and its text and gutter components: positions from points,
// for lines of a fixed height and columns of a fixed width.
package com.intellij.openapi.editor.impl

import com.intellij.openapi.editor.CaretModel
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.LogicalPosition
import java.awt.Point
import javax.swing.JComponent

open class EditorImpl(override val caretModel: CaretModel, val lineHeight: Int, val columnWidth: Int) : Editor {
  override var isDisposed: Boolean = false

  override val contentComponent: JComponent = EditorComponentImpl(this)

  fun xyToLogicalPosition(point: Point): LogicalPosition = LogicalPosition(point.y / lineHeight, point.x / columnWidth)
}

class EditorComponentImpl(val editor: Editor) : JComponent()
