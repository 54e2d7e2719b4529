package com.jetbrains.rdserver.daemon

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.service
import com.jetbrains.rd.util.lifetime.Lifetime
import java.util.concurrent.CopyOnWriteArrayList

/** Holds back sending markup to a client while any reason to do so lives. */
class MarkupSuppressor {
  private val reasons = CopyOnWriteArrayList<String>()

  fun suppress(lifetime: Lifetime, reason: String) {
    if (!lifetime.isAlive) return
    reasons.add(reason)
    lifetime.onTermination { reasons.remove(reason) }
  }
}

/** A client's markup suppressors. */
class BackendMarkupSuppressors {
  val globalSuppressor: MarkupSuppressor = MarkupSuppressor()

  companion object {
    fun getInstance(session: ClientAppSession): BackendMarkupSuppressors = session.service<BackendMarkupSuppressors>()
  }
}
