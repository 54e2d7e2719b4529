// Stand-in for the IDE platform's new-item popup panel (a name field and an optional list) and its apply action.
package com.intellij.ide.ui.newItemPopup

import java.awt.event.InputEvent
import com.intellij.util.Consumer
import javax.swing.JPanel

open class NewItemSimplePopupPanel : JPanel() {
  var applyAction: Consumer<InputEvent?> = Consumer { }
}
