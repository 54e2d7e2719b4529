// Stand-in for the IDE platform's hint manager: the hints shown in editors, all hidden at once.
package com.intellij.codeInsight.hint

class HintManager {
  private val shown = java.util.concurrent.CopyOnWriteArrayList<javax.swing.JComponent>()

  fun showHint(hint: javax.swing.JComponent) { shown.add(hint) }

  fun hideAllHints() {
    shown.forEach { it.isVisible = false }
    shown.clear()
  }

  companion object {
    private val instance = HintManager()

    @JvmStatic
    fun getInstance(): HintManager = instance
  }
}
