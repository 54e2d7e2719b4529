// Stand-in for the IDE platform's tab strips (editor tabs among them) and the width of their border.
package com.intellij.ui.tabs.impl

import com.intellij.util.ui.JBUI
import javax.swing.JPanel

open class JBTabsImpl : JPanel() {
  var borderThickness: Int = JBUI.scale(1)
}

class JBEditorTabs : JBTabsImpl()
