// Stand-in for the IDE platform's start-up UI helpers: the look-and-feel's label font.
package com.intellij.util.ui

import java.awt.Font
import javax.swing.UIManager

object StartupUiUtil {
  fun getLabelFont(): Font = UIManager.getFont("Label.font") ?: Font(Font.DIALOG, Font.PLAIN, 13)
}
