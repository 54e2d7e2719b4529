// Stand-in for the IDE platform's message dialogs helper: asks through the messages service.
package com.intellij.openapi.ui

import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.messages.MessagesService
import javax.swing.Icon
import javax.swing.UIManager

object Messages {
  const val OK: Int = 0
  const val CANCEL: Int = 2

  @JvmStatic
  fun getWarningIcon(): Icon? = UIManager.getIcon("OptionPane.warningIcon")

  @JvmStatic
  fun showOkCancelDialog(project: Project?, message: String, title: String, okText: String, cancelText: String, icon: Icon?): Int =
    if (MessagesService.getInstance().showMessageDialog(project, message, title, arrayOf(okText, cancelText), icon, null) == 0) OK else CANCEL

  @JvmStatic
  fun getErrorIcon(): Icon? = UIManager.getIcon("OptionPane.errorIcon")

  /**
   * Ignores parent and defaultOptionIndex; the platform makes that option the default button.
   */
  @JvmStatic
  fun showDialog(parent: java.awt.Component?, message: String, title: String, options: Array<String>, defaultOptionIndex: Int, icon: Icon?): Int =
    MessagesService.getInstance().showMessageDialog(null, message, title, options, icon, null)

  @JvmStatic
  fun showMessageDialog(project: Project?, message: String, title: String, icon: Icon?) =
    showMessageDialog(null as java.awt.Component?, message, title, icon)

  /**
   * Drops parent, which the platform uses as the dialog's owner.
   */
  @JvmStatic
  fun showMessageDialog(parent: java.awt.Component?, message: String, title: String, icon: Icon?) {
    MessagesService.getInstance().showMessageDialog(null, message, title, arrayOf("OK"), icon, null)
  }

  @JvmStatic
  fun showErrorDialog(message: String, title: String) {
    MessagesService.getInstance().showMessageDialog(null, message, title, arrayOf("OK"), UIManager.getIcon("OptionPane.errorIcon"), null)
  }
}
