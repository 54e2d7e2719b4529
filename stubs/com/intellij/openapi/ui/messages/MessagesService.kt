// Stand-in for the IDE platform's message dialogs: with no screen it writes the message to stderr and takes the first option.
package com.intellij.openapi.ui.messages

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.project.Project
import javax.swing.Icon

open class MessagesService {
  open fun showMessageDialog(project: Project?, message: String?, title: String?, options: Array<String>, icon: Icon?, doNotAskOption: Any?): Int {
    System.err.println("[$title] $message ${options.toList()}")
    return 0
  }

  companion object {
    @JvmStatic
    fun getInstance(): MessagesService = ApplicationManager.getApplication().getService(MessagesService::class.java)
  }
}
