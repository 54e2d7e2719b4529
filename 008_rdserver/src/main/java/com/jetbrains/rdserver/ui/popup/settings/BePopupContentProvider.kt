package com.jetbrains.rdserver.ui.popup.settings

import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.lux.util.createDirectTransferComponent
import com.jetbrains.rdserver.ui.converters.TrackOptions
import com.jetbrains.rdserver.ui.converters.toBeModel
import javax.swing.JComponent

/** What a popup shows: its Swing content, converted to the client's controls when the popup is shown. */
open class BePopupContentProvider(val initialContent: JComponent) {
  /** Runs once the popup has closed. */
  var finalRunnable: Runnable? = null

  /** Lets the content adjust the popup's settings before it is shown. */
  open fun modifySettings(settings: BePopupSettings) {}

  open fun createContent(settings: BePopupSettings, lifetime: Lifetime): BeControl =
    initialContent.toBeModel(TrackOptions(settings.session), lifetime)
}

/**
 * Content the client gets as pixels drawn on the host rather than as converted controls: the content is hosted for the
 * popup's session in a window the client draws, which the popup resizes when its own size changes.
 */
open class BeLuxPopupContentProvider(initialContent: JComponent) : BePopupContentProvider(initialContent) {
  override fun createContent(settings: BePopupSettings, lifetime: Lifetime): BeControl =
    createDirectTransferComponent(lifetime, settings.session, initialContent)
}
