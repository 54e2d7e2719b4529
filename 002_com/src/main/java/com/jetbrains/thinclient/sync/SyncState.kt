package com.jetbrains.thinclient.sync

/** Whether the frontend is syncing itself (then it restarts locally rather than asking the backend). */
class SyncState(private val sync: Boolean) {
  fun isSync(): Boolean = sync

  companion object {
    @Volatile
    var current: SyncState = SyncState(false)
  }
}
