// Stand-in for the IDE platform's command processor: runs a command (one undoable step).
package com.intellij.openapi.command

import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project

class CommandProcessor {
  @Volatile
  var currentCommandName: String? = null
    private set

  fun executeCommand(project: Project?, command: Runnable, name: String?, groupId: Any?) {
    val outer = currentCommandName
    currentCommandName = name ?: ""
    try {
      command.run()
    }
    finally {
      currentCommandName = outer
    }
  }

  companion object {
    @JvmStatic
    fun getInstance(): CommandProcessor = service()
  }
}
