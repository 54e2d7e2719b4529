// Stand-in for the IDE platform's tool-window decorator: the panel a tool window's content sits in, with an optional
// header component above it.
package com.intellij.toolWindow

import com.intellij.openapi.wm.impl.InternalDecorator
import java.awt.BorderLayout
import javax.swing.JComponent

class InternalDecoratorImpl : InternalDecorator() {
  var headerComponent: JComponent? = null
    set(value) {
      field?.let { remove(it) }
      field = value
      value?.let { add(it, BorderLayout.NORTH) }
      revalidate()
    }
}
