// Stand-in for the IDE platform's "got it" balloon builder: a balloon with a header and a text whose links run actions,
// shown in a Swing popup at a point; the balloon builder settings it is built with.
package com.intellij.ui

import com.intellij.openapi.ui.popup.Balloon
import com.intellij.openapi.ui.popup.BalloonBuilder
import com.intellij.openapi.ui.popup.JBPopupListener
import com.intellij.openapi.ui.popup.LightweightWindowEvent
import com.intellij.ui.awt.RelativePoint
import com.intellij.util.ui.PositionTracker
import java.awt.AWTEvent
import java.awt.Toolkit
import java.awt.event.AWTEventListener
import java.awt.event.MouseEvent
import javax.swing.BoxLayout
import javax.swing.JEditorPane
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.SwingUtilities
import javax.swing.event.HyperlinkEvent

/** Builds the balloon's text; each link runs its action. */
class GotItTextBuilder internal constructor() {
  internal val actions = mutableListOf<() -> Unit>()

  fun link(text: String, action: () -> Unit): String {
    actions += action
    return "<a href=\"${actions.size - 1}\">$text</a>"
  }
}

class GotItComponentBuilder(textSupplier: GotItTextBuilder.() -> String) {
  private val textBuilder = GotItTextBuilder()
  private val text = textBuilder.textSupplier()
  private var header: String? = null
  private var showButton = true

  fun withHeader(header: String) = apply { this.header = header }

  fun showButton(show: Boolean) = apply { showButton = show }

  /**
   * The parentDisposable argument is ignored here, so disposing that owner neither hides nor
   * disposes the balloon; the platform builder ties the balloon's lifetime to it.
   */
  fun build(@Suppress("UNUSED_PARAMETER") parentDisposable: Any, additionalSettings: BalloonBuilder.() -> BalloonBuilder?): Balloon {
    val settings = BalloonBuilder().also { it.additionalSettings() }
    val panel = JPanel().apply { layout = BoxLayout(this, BoxLayout.Y_AXIS) }
    header?.let { panel.add(JLabel(it)) }
    val balloon = SwingBalloon(panel, settings)
    panel.add(JEditorPane("text/html", text).apply {
      isEditable = false
      addHyperlinkListener { e ->
        if (e.eventType != HyperlinkEvent.EventType.ACTIVATED) return@addHyperlinkListener
        textBuilder.actions[e.description.toInt()]()
        if (settings.hideOnLinkClick) balloon.hide(true)
      }
    })
    // The button here shows the look and feel's OK text, whereas the platform balloon labels it
    // Got it unless another label is set.
    if (showButton) panel.add(javax.swing.JButton(javax.swing.UIManager.getString("OptionPane.okButtonText")).apply { addActionListener { balloon.hide(true) } })
    return balloon
  }
}

/** A balloon shown as a Swing popup below or above its target. */
private class SwingBalloon(private val content: JPanel, private val settings: BalloonBuilder) : Balloon {
  private var popup: javax.swing.Popup? = null
  private val listeners = mutableListOf<JBPopupListener>()
  private var disposed = false
  private val outsideClick = AWTEventListener { e ->
    if (e.id == MouseEvent.MOUSE_PRESSED && !SwingUtilities.isDescendingFrom(e.source as? java.awt.Component, content)) hide()
  }

  override fun show(target: RelativePoint?, preferredPosition: Balloon.Position?) {
    target ?: return
    val at = target.screenPoint
    if (preferredPosition == Balloon.Position.above) at.y -= content.preferredSize.height
    popup = javax.swing.PopupFactory.getSharedInstance().getPopup(target.originalComponent, content, at.x, at.y).also { it.show() }
    if (settings.hideOnClickOutside) Toolkit.getDefaultToolkit().addAWTEventListener(outsideClick, AWTEvent.MOUSE_EVENT_MASK)
    listeners.forEach { it.beforeShown(LightweightWindowEvent(this)) }
  }

  override fun show(tracker: PositionTracker<Balloon>?, preferredPosition: Balloon.Position?) = show(tracker?.recalculateLocation(this), preferredPosition)
  override fun show(pane: javax.swing.JLayeredPane?) = show(pane?.let { RelativePoint(it, java.awt.Point(0, 0)) }, Balloon.Position.below)
  override fun showInCenterOf(component: javax.swing.JComponent?) =
    show(component?.let { RelativePoint(it, java.awt.Point(it.width / 2, it.height / 2)) }, Balloon.Position.below)
  override fun getPreferredSize(): java.awt.Dimension = content.preferredSize
  override fun setBounds(newBounds: java.awt.Rectangle?) { newBounds?.let { content.bounds = it } }
  override fun addListener(listener: JBPopupListener) { listeners += listener }
  override fun hide() = hide(false)
  override fun hide(ok: Boolean) {
    val shown = popup ?: return
    popup = null
    shown.hide()
    Toolkit.getDefaultToolkit().removeAWTEventListener(outsideClick)
    listeners.forEach { it.onClosed(LightweightWindowEvent(this, ok)) }
  }
  /**
   * Animation is ignored here, so the popup appears and vanishes at once, unlike the platform
   * balloon, which fades. As a result, wasFadedIn and wasFadedOut here only report whether the
   * popup is showing.
   */
  override fun setAnimationEnabled(enabled: Boolean) {}
  override fun wasFadedIn(): Boolean = popup != null
  override fun wasFadedOut(): Boolean = popup == null
  override fun isDisposed(): Boolean = disposed
  /**
   * The title is dropped in this stub, unlike the platform balloon, which shows it in its header.
   */
  override fun setTitle(title: String?) {}
  override fun revalidate() = content.revalidate()
  override fun revalidate(tracker: PositionTracker<Balloon>) = content.revalidate()
  override fun dispose() { hide(); disposed = true }
}
