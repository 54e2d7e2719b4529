// Stand-in for the IDE platform's hint manager: shows a hint over an editor's text and hides the hints it shows.
package com.intellij.codeInsight.hint

import com.intellij.openapi.editor.Editor
import com.intellij.ui.LightweightHint
import java.awt.Point
import java.awt.Rectangle
import java.util.concurrent.CopyOnWriteArrayList

class HintManager {
  private val shown = CopyOnWriteArrayList<LightweightHint>()

  /** Shows [hint] over [editor]'s text with its top left corner at [p]. */
  fun showEditorHint(hint: LightweightHint, editor: Editor, p: Point) {
    shown.removeIf { !it.isVisible }
    hint.component.bounds = Rectangle(p, hint.component.preferredSize)
    editor.contentComponent.add(hint.component)
    editor.contentComponent.repaint()
    shown += hint
  }

  fun hideAllHints() {
    shown.forEach { it.hide() }
    shown.clear()
  }

  companion object {
    private val instance = HintManager()

    @JvmStatic
    fun getInstance(): HintManager = instance
  }
}
