// Stand-in for the IDE platform's action manager: actions by id (the stand-in host registers none).
package com.intellij.openapi.actionSystem

class ActionManager private constructor() {
  fun getId(action: AnAction): String? = null

  fun getAction(id: String): AnAction? = null

  companion object {
    private val instance = ActionManager()

    @JvmStatic
    fun getInstance(): ActionManager = instance
  }
}
