package com.jetbrains.thinclient.access

/** The access this client has to the session: restricted access allows it none of the session's user actions. */
class ThinClientAccess(private val restricted: Boolean) {
  fun isRestricted(): Boolean = restricted

  companion object {
    /** The client's current access; full until the session restricts it. */
    @Volatile
    var current: ThinClientAccess = ThinClientAccess(false)
  }
}
