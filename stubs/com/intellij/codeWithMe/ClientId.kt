// Stand-in for the IDE platform's client id: which connected client the current code runs for.
package com.intellij.codeWithMe

data class ClientId(val value: String) {
  companion object {
    private val current = ThreadLocal<ClientId?>()

    @JvmStatic
    val localId: ClientId = ClientId("Host")

    @JvmStatic
    val currentOrNull: ClientId?
      get() = current.get()

    /** Runs [action] with [clientId] as the current client, restoring the previous one afterwards. */
    @JvmStatic
    fun <T> withExplicitClientId(clientId: ClientId?, action: () -> T): T {
      val previous = current.get()
      current.set(clientId)
      try {
        return action()
      }
      finally {
        current.set(previous)
      }
    }

    @JvmStatic
    fun <T> withClientId(clientId: ClientId?, action: () -> T): T = withExplicitClientId(clientId, action)
  }
}
