// Stand-in for the IDE platform's client id: which client (local or a guest) the current thread works for.
package com.intellij.codeWithMe

data class ClientId(val value: String) {
  companion object {
    private val current = ThreadLocal<ClientId?>()

    /** The client id the current thread works for, if any. */
    val currentOrNull: ClientId?
      get() = current.get()

    /** Runs [action] with [clientId] as the current client id and restores the previous one afterwards. */
    fun <T> withExplicitClientId(clientId: ClientId?, action: () -> T): T {
      val previous = current.get()
      current.set(clientId)
      try {
        return action()
      } finally {
        current.set(previous)
      }
    }
  }
}
