package com.jetbrains.thinclient.connection.session

import kotlinx.coroutines.CompletableDeferred
import java.net.Socket

/** The client's sessions with its host, as the link loop sees them. */
object ConnectionRegistry {
  /** The session of the current connection: completed with its socket once the connection is handed on. */
  class SessionEntry {
    private val session = CompletableDeferred<Socket>()

    fun session(): CompletableDeferred<Socket> = session
  }

  class SessionTracker {
    @Volatile
    private var current = SessionEntry()

    fun current(): SessionEntry = current

    /** Starts tracking a new connection's session. */
    fun next(): SessionEntry = SessionEntry().also { current = it }
  }

  val sessionTracker: SessionTracker = SessionTracker()
}
