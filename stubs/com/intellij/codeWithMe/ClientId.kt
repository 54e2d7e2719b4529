// Stand-in for the IDE platform's client id: which connected client the current code runs for.
package com.intellij.codeWithMe

data class ClientId(val value: String) {
  companion object {
    internal val currentId = ThreadLocal<ClientId?>()

    @JvmStatic
    val localId: ClientId = ClientId("Host")

    @JvmStatic
    val current: ClientId
      get() = currentId.get() ?: localId

    @JvmStatic
    val currentOrNull: ClientId?
      get() = currentId.get()

    /** Runs [action] with [clientId] as the current client, restoring the previous one afterwards. */
    @JvmStatic
    fun <T> withExplicitClientId(clientId: ClientId?, action: () -> T): T {
      val previous = currentId.get()
      currentId.set(clientId)
      try {
        return action()
      }
      finally {
        currentId.set(previous)
      }
    }

    @JvmStatic
    fun <T> withClientId(clientId: ClientId?, action: () -> T): T = withExplicitClientId(clientId, action)
  }
}

/** A coroutine context in which [this] is the current client id. */
fun ClientId.asContextElement(): kotlin.coroutines.CoroutineContext = object : kotlinx.coroutines.ThreadContextElement<ClientId?> {
  override val key: kotlin.coroutines.CoroutineContext.Key<*> = ClientIdElementKey

  override fun updateThreadContext(context: kotlin.coroutines.CoroutineContext): ClientId? =
    ClientId.currentId.get().also { ClientId.currentId.set(this@asContextElement) }

  override fun restoreThreadContext(context: kotlin.coroutines.CoroutineContext, oldState: ClientId?) = ClientId.currentId.set(oldState)
}

private object ClientIdElementKey : kotlin.coroutines.CoroutineContext.Key<kotlinx.coroutines.ThreadContextElement<ClientId?>>
