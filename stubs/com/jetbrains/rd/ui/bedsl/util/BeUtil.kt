// Stand-in for the remote UI library's helpers: a balloon's preferred side as the protocol's popup position; pixels back
// from the user's scale.
package com.jetbrains.rd.ui.bedsl.util

import com.intellij.openapi.ui.popup.Balloon
import com.intellij.util.ui.JBUI
import com.jetbrains.rd.ide.model.BePopupPosition

object BeUtil {
  fun toBePosition(position: Balloon.Position?): BePopupPosition? = when (position) {
    Balloon.Position.below -> BePopupPosition.BELOW
    Balloon.Position.above -> BePopupPosition.ABOVE
    Balloon.Position.atLeft -> BePopupPosition.LEFT
    Balloon.Position.atRight -> BePopupPosition.RIGHT
    null -> null
  }

  @JvmStatic
  fun descale(value: Int): Int = Math.round(value / (JBUI.scale(1000) / 1000f))
}
