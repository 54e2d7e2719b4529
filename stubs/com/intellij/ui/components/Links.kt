// Stand-in for the IDE platform's link button and loading panel.
package com.intellij.ui.components

import com.intellij.openapi.Disposable
import java.awt.BorderLayout
import java.awt.Component
import java.awt.LayoutManager
import java.awt.event.ActionListener
import javax.swing.JButton
import javax.swing.JPanel

/** A button drawn as a link that runs [perform] when pressed. */
class ActionLink(text: String, perform: ActionListener) : JButton(text) {
  init {
    addActionListener(perform)
  }
}

/** A panel whose content is added to [contentPanel]; it tells whether it is still loading. */
class JBLoadingPanel(layout: LayoutManager, @Suppress("UNUSED_PARAMETER") parent: Disposable) : JPanel(BorderLayout()) {
  val contentPanel: JPanel = JPanel(layout)

  var isLoading: Boolean = false
    private set

  init {
    super.add(contentPanel, BorderLayout.CENTER)
  }

  fun startLoading() {
    isLoading = true
  }

  fun stopLoading() {
    isLoading = false
  }

  override fun add(comp: Component, constraints: Any?) {
    contentPanel.add(comp, constraints)
  }
}
