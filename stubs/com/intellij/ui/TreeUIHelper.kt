// Stand-in for the IDE platform's tree helper: speed search selects the first row that starts with the typed text.
package com.intellij.ui

import com.intellij.util.getApplication
import java.awt.event.KeyAdapter
import java.awt.event.KeyEvent
import javax.swing.JTree

open class TreeUIHelper {
  fun installTreeSpeedSearch(tree: JTree) {
    tree.addKeyListener(object : KeyAdapter() {
      private val typed = StringBuilder()

      override fun keyTyped(e: KeyEvent) {
        if (e.keyChar == KeyEvent.VK_ESCAPE.toChar()) return typed.setLength(0)
        typed.append(e.keyChar)
        val row = (0 until tree.rowCount).firstOrNull { tree.getPathForRow(it).lastPathComponent.toString().startsWith(typed, true) }
        if (row == null) typed.setLength(0) else tree.setSelectionRow(row)
      }
    })
  }

  companion object {
    @JvmStatic
    fun getInstance(): TreeUIHelper = getApplication().getService(TreeUIHelper::class.java)
  }
}
