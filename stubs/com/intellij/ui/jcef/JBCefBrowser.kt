// Stand-in for the IDE platform's web-view browser: its panel component.
package com.intellij.ui.jcef

import javax.swing.JPanel

class JBCefBrowser {
  val component = MyPanel()

  class MyPanel : JPanel()
}
