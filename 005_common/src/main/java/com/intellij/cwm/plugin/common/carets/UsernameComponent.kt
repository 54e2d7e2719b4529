/*
 * Draws a remote caret's user name as a centered Swing label, colored and styled from that user's
 * marker attributes, with a solid background fill.
 */
package com.intellij.cwm.plugin.common.carets

import com.intellij.cwm.plugin.common.control.CodeWithMeColors
import com.intellij.util.ui.StartupUiUtil
import java.awt.Graphics
import javax.swing.JLabel
import javax.swing.SwingConstants

internal class UsernameComponent(caret: RemoteCaret) : JLabel(caret.userName, SwingConstants.CENTER) {
  init {
    // Spaces widen the filled background beyond the name.
    text = " ${caret.userName} "
    val markerAttributes = CodeWithMeColors.getMarkerAttributes(caret.data.user)
    background = markerAttributes.backgroundColor
    // Without a marker foreground, the default label color stays.
    if (markerAttributes.foregroundColor != null) {
      foreground = markerAttributes.foregroundColor
    }
    font = StartupUiUtil.getLabelFont().deriveFont(markerAttributes.fontType)
  }

  override fun paintComponent(g: Graphics) {
    // JLabel is non-opaque by default, so the background is filled here before the text.
    g.color = background
    g.fillRect(0, 0, width, height)
    super.paintComponent(g)
  }
}
