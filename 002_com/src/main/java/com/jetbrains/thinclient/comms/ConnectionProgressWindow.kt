package com.jetbrains.thinclient.comms

/** The window that shows the user how far a connection attempt has come: its current step. */
class ConnectionProgressWindow {
  @Volatile
  var text: String? = null
    private set

  fun setText(step: String) {
    text = step
  }
}
