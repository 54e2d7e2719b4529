// Stand-in for the remote UI library's helpers: a balloon's preferred side as the protocol's popup position.
package com.jetbrains.rd.ui.bedsl.util

import com.intellij.openapi.ui.popup.Balloon
import com.jetbrains.rd.ide.model.BePopupPosition

object BeUtil {
  fun toBePosition(position: Balloon.Position?): BePopupPosition? = when (position) {
    Balloon.Position.below -> BePopupPosition.BELOW
    Balloon.Position.above -> BePopupPosition.ABOVE
    Balloon.Position.atLeft -> BePopupPosition.LEFT
    Balloon.Position.atRight -> BePopupPosition.RIGHT
    null -> null
  }
}
