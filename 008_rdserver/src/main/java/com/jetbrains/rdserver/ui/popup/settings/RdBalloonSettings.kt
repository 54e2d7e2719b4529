package com.jetbrains.rdserver.ui.popup.settings

import com.jetbrains.rd.ide.model.BeBalloonSettings
import javax.swing.JComponent

/** A balloon shown to a client: its Swing [content] and title, and these as the client's balloon settings. */
class RdBalloonSettings(val content: JComponent) {
  var title: String? = null

  fun toBeModel(): BeBalloonSettings = BeBalloonSettings(title)
}
