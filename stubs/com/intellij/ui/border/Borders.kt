// Stand-in for the IDE platform's borders: a titled border and a border that has a name.
package com.intellij.ui.border

import java.awt.Insets
import javax.swing.border.EmptyBorder

interface NamedBorder {
  val name: String
}

class IdeaTitledBorder(val title: String, indent: Int, val outsideInsets: Insets) : EmptyBorder(outsideInsets) {
  val insideInsets = Insets(0, indent, 0, 0)
}
