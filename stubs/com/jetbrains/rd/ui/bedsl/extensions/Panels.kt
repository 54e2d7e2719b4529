// Stand-in for the host UI-model DSL's panel extensions: a collapsible panel around a control, showing or hiding a control.
package com.jetbrains.rd.ui.bedsl.extensions

import com.jetbrains.ide.model.uiautomation.BeCollapsiblePanel
import com.jetbrains.ide.model.uiautomation.BeControl

fun BeControl.inCollapsiblePanel(title: String, expanded: Boolean): BeCollapsiblePanel = BeCollapsiblePanel(title, this, expanded)

fun BeControl.setVisibility(visible: Boolean) =
  this.visible.set(if (visible) com.jetbrains.ide.model.uiautomation.ControlVisibility.Visible else com.jetbrains.ide.model.uiautomation.ControlVisibility.Collapsed)
