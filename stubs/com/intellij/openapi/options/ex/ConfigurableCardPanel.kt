// Stand-in for the IDE platform's card panel of settings pages: creates a page's component.
package com.intellij.openapi.options.ex

import com.intellij.openapi.options.Configurable
import javax.swing.JComponent

object ConfigurableCardPanel {
  @JvmStatic
  fun createConfigurableComponent(configurable: Configurable): JComponent? = configurable.createComponent()
}
