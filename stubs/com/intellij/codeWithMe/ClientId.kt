// Stand-in for the IDE platform's client id: which connected client the current code runs for.
package com.intellij.codeWithMe

data class ClientId(val value: String) {
  companion object {
    private val currentId = ThreadLocal<ClientId?>()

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
