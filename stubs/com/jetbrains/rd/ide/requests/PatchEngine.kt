// Stand-in for the IDE platform's patch engine: changes made while a session is open are accumulated into a patch for
// the client; sessions nest, and callers can wait until none is open.
package com.jetbrains.rd.ide.requests

import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rd.ide.model.RdPatch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class PatchEngineRetryException(message: String?) : Exception(message)
class PatchEngineFailedException(message: String?) : Exception(message)

/** Where changes of a session are recorded, with the item versions they set. */
class ChangeScope {
  val changes: MutableList<Any> = CopyOnWriteArrayList()
  val itemVersions: MutableMap<String, Long> = ConcurrentHashMap()
}

class PatchSession(val name: String) {
  val changeScope: ChangeScope = ChangeScope()
  val patch: RdPatch?
    get() = changeScope.takeIf { it.changes.isNotEmpty() }?.let { RdPatch(it.changes.toList(), it.itemVersions.toMap()) }
}

class PatchEngine {
  private val sessions = ArrayDeque<PatchSession>()
  private val open = MutableStateFlow(0)

  val hasActivePatch: Boolean
    get() = synchronized(sessions) { sessions.isNotEmpty() }

  suspend fun awaitNoPatches() {
    open.first { it == 0 }
  }

  fun softAssertThereIsNoActivePatch(message: String) {
    if (hasActivePatch) Logger.getInstance(PatchEngine::class.java).error(message)
  }

  inner class Token(val session: PatchSession) : AutoCloseable {
    override fun close() = closeCurrentSession(session.name)
  }

  fun openAccumulatingSession(nested: Boolean, name: String): Token {
    val session = PatchSession(name)
    synchronized(sessions) {
      check(nested || sessions.isEmpty()) { "a patch session is already open" }
      sessions.addLast(session)
      open.value = sessions.size
    }
    return Token(session)
  }

  fun closeCurrentSession(reason: String) = synchronized(sessions) {
    sessions.removeLastOrNull()
    open.value = sessions.size
  }
}
