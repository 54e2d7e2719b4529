package com.jetbrains.rdserver.lux.awt

import com.jetbrains.rd.ide.model.LuxLayoutSource
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.lux.adapter.LuxComponentAdapter
import com.jetbrains.rdserver.lux.adapter.LuxPanelAdapter
import java.awt.BorderLayout
import java.awt.Component
import java.awt.Window
import javax.swing.JDialog
import javax.swing.JWindow

/** A host window shown on the client through its adapter. */
interface LuxWindowWithAdapter {
  val adapter: LuxComponentAdapter
}

/** A host window made to show one component on the client. */
interface LuxHostPanel : LuxWindowWithAdapter {
  override val adapter: LuxPanelAdapter
}

/** Hosts [component] in an undecorated dialog owned by [owner]; [realParent] is where the component was. */
class LuxHostPanelDialog(lifetime: Lifetime, owner: Window, component: Component, val realParent: Component?,
                         layoutSource: LuxLayoutSource) :
  JDialog(owner), LuxHostPanel {
  init {
    isUndecorated = true
    contentPane.add(component, BorderLayout.CENTER)
    size = component.size
  }

  override val adapter: LuxPanelAdapter = LuxPanelAdapter(lifetime, this, layoutSource)
}

/** Hosts [component] in a plain window owned by [owner]; [realParent] is where the component was. */
class LuxHostPanelWindow(lifetime: Lifetime, owner: Window, component: Component, val realParent: Component?,
                         layoutSource: LuxLayoutSource) : JWindow(owner), LuxHostPanel {
  init {
    contentPane.add(component, BorderLayout.CENTER)
    size = component.size
  }

  override val adapter: LuxPanelAdapter = LuxPanelAdapter(lifetime, this, layoutSource)
}
