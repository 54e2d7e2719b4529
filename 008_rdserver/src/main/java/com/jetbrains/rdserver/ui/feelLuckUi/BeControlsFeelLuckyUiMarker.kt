package com.jetbrains.rdserver.ui.feelLuckUi

/** Marks a UI interaction the client started on the host's controls, such as closing a popup shown to it. */
class BeControlsFeelLuckyUiMarker {
  fun createToken(): FeelLuckyUiToken = FeelLuckyUiToken(this, null)
}
