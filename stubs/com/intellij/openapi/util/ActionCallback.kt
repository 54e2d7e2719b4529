// Stand-in for the IDE platform's action callback: done or rejected once.
package com.intellij.openapi.util

class ActionCallback {
  @Volatile
  var isDone: Boolean = false
    private set
  @Volatile
  var isRejected: Boolean = false
    private set

  fun setDone() {
    if (!isRejected) isDone = true
  }

  fun setRejected() {
    if (!isDone) isRejected = true
  }

  companion object {
    @JvmField val DONE = ActionCallback().apply { setDone() }
    @JvmField val REJECTED = ActionCallback().apply { setRejected() }
  }
}
