package com.intellij.cwm.plugin.common.users

/** Marks the following requests this side fires itself, so that their handlers here pass them by. */
object UserRequestFollowingCookie {
  private val local = ThreadLocal.withInitial { false }

  fun isLocalChange(): Boolean = local.get()

  fun using(action: () -> Unit) {
    val outer = local.get()
    local.set(true)
    try { action() } finally { local.set(outer) }
  }
}
