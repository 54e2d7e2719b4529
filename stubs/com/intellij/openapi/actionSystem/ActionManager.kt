// Stand-in for the IDE platform's action manager: registered actions by id.
package com.intellij.openapi.actionSystem

import java.util.concurrent.ConcurrentHashMap

class ActionManager private constructor() {
  private val actions = ConcurrentHashMap<String, AnAction>()

  fun registerAction(id: String, action: AnAction) {
    // Reused ids overwrite here; the platform logs an error instead.
    actions[id] = action
  }

  fun getId(action: AnAction): String? = actions.entries.firstOrNull { it.value === action }?.key

  fun getAction(id: String): AnAction? = actions[id]

  fun getActionIdList(idPrefix: String): List<String> = actions.keys.filter { it.startsWith(idPrefix) }

  companion object {
    private val instance = ActionManager()

    @JvmStatic
    fun getInstance(): ActionManager = instance
  }
}
