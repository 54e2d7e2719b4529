// Stand-in for the IDE platform's tool-window decorator: the panel a tool window's content sits in.
package com.intellij.toolWindow

import java.awt.BorderLayout
import javax.swing.JPanel

class InternalDecoratorImpl : JPanel(BorderLayout())
