// Stand-in for the IDE platform's popup caption panels: a plain caption and one with a title text and icons.
package com.intellij.ui

import javax.swing.Icon
import javax.swing.JLabel
import javax.swing.JPanel

open class CaptionPanel : JPanel()

class TitlePanel(val regularIcon: Icon?, val inactiveIcon: Icon?) : CaptionPanel() {
  private val label = JLabel(regularIcon).also { add(it) }

  fun setText(text: String?) {
    label.text = text
  }

  fun getText(): String? = label.text
}
