// Stand-in for the IDE platform's mnemonic helper: marks a component tree as set up for mnemonics.
package com.intellij.openapi

import java.awt.Component
import javax.swing.JComponent

object MnemonicHelper {
  private const val INITIALIZED = "MnemonicHelper.initialized"

  @JvmStatic
  fun init(component: Component) {
    (component as? JComponent)?.putClientProperty(INITIALIZED, true)
  }
}
