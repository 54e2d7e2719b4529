// Stand-in for the IDE platform's hint manager: hiding the hints shown in editors (the stand-in host shows none).
package com.intellij.codeInsight.hint

class HintManager {
  fun hideAllHints() {}

  companion object {
    private val instance = HintManager()

    @JvmStatic
    fun getInstance(): HintManager = instance
  }
}
