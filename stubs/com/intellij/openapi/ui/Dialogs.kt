// Stand-in for the IDE platform's dialog builder, dialog panel, validation message and text field with a browse button.
package com.intellij.openapi.ui

import java.awt.BorderLayout
import javax.swing.JButton
import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.JTextField

class ValidationInfo(val message: String)

/** A panel whose bound fields are written back to their properties by [apply]. */
class DialogPanel : JPanel() {
  val applyCallbacks: MutableList<() -> Unit> = mutableListOf()
  val validationsOnApply: MutableList<() -> ValidationInfo?> = mutableListOf()

  fun apply() = applyCallbacks.forEach { it() }
}

/** Collects a dialog's title, centre panel and buttons. */
open class DialogBuilder {
  var title: String? = null
    private set
  var centerPanel: JComponent? = null
    private set
  val actions: MutableList<CustomizableAction> = mutableListOf()

  class CustomizableAction(val exitCode: Int) {
    var text: String? = null
      private set

    fun setText(text: String) {
      this.text = text
    }
  }

  fun setTitle(title: String) {
    this.title = title
  }

  fun setCenterPanel(panel: JComponent) {
    centerPanel = panel
  }

  fun addOkAction(): CustomizableAction = CustomizableAction(OK_EXIT_CODE).also { actions.add(it) }

  fun addCancelAction(): CustomizableAction = CustomizableAction(CANCEL_EXIT_CODE).also { actions.add(it) }

  companion object {
    const val OK_EXIT_CODE: Int = 0
    const val CANCEL_EXIT_CODE: Int = 1
  }
}

class TextFieldWithBrowseButton(val browseDialogTitle: String) : JPanel(BorderLayout()) {
  val textField: JTextField = JTextField()

  init {
    add(textField, BorderLayout.CENTER)
    add(JButton("..."), BorderLayout.EAST)
  }

  var text: String
    get() = textField.text
    set(value) {
      textField.text = value
    }
}
