// Stand-in for the IDE platform's message dialog builder: a yes/no question asked through the messages service.
package com.intellij.openapi.ui

import com.intellij.openapi.ui.messages.MessagesService
import java.awt.Component

object MessageDialogBuilder {
  @JvmStatic
  fun yesNo(title: String, message: String): YesNo = YesNo(title, message)

  class YesNo(private val title: String, private val message: String) {
    private var yes = "Yes"
    private var no = "No"

    fun yesText(text: String): YesNo = apply { yes = text }
    fun noText(text: String): YesNo = apply { no = text }

    /** Whether the user answered yes. */
    fun ask(parent: Component?): Boolean =
      MessagesService.getInstance().showMessageDialog(null, message, title, arrayOf(yes, no), null, null) == 0
  }
}
