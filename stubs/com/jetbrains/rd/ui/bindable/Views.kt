// Stand-in for the frontend's views of UI-model controls: a label shows its text, another control a panel of its children's views.
package com.jetbrains.rd.ui.bindable

import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeLabel
import com.jetbrains.rd.ui.bindable.views.utils.BeControlsAccessibleJPanel
import com.jetbrains.rd.util.lifetime.Lifetime
import javax.swing.JComponent
import javax.swing.JLabel

fun BeControl.getView(lifetime: Lifetime): JComponent = when (this) {
  is BeLabel -> JLabel().also { label -> text.advise(lifetime) { label.text = it } }
  else -> BeControlsAccessibleJPanel().also { panel -> children.forEach { panel.add(it.getView(lifetime)) } }
}
