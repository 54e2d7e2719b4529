// Stand-in for the IDE platform's tool-window decorator base: the panel around a tool window's content.
package com.intellij.openapi.wm.impl

import java.awt.BorderLayout
import javax.swing.JPanel

abstract class InternalDecorator : JPanel(BorderLayout())
