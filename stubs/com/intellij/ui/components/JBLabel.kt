// Stand-in for the IDE platform's label component.
package com.intellij.ui.components

import javax.swing.JLabel

open class JBLabel(text: String) : JLabel(text)
