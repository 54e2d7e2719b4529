package com.jetbrains.rd.platform.codeWithMe.c.wire.cache

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rd.platform.codeWithMe.join.TransportInfo
import com.jetbrains.rd.util.lifetime.LifetimeDefinition

internal val LOG: Logger = Logger.getInstance(ClientWireCache::class.java)

/** A client's wire session as the cache sees it. */
interface WireSession {
  val name: String

  fun lifetimeId(): ClientId

  fun transportInfo(): TransportInfo?

  fun getStateMessage(): String

  fun sizeBytes(): Long

  fun wire(): com.jetbrains.rd.platform.codeWithMe.connection.Wire
}

/** The state of a cached wire: its session and the lifetime the cache entry lives in. */
class WireState(private val session: WireSession, private val stateLifetime: LifetimeDefinition) {
  fun session(): WireSession = session

  fun stateLifetime(): LifetimeDefinition = stateLifetime
}

/** One cached wire and the time it was last used (null when never or cleared). */
class WireEntry(private val state: WireState) {
  @Volatile
  private var lastAccess: Long? = null

  fun state(): WireState = state

  fun session(): WireSession = state.session()

  fun lastAccess(): Long? = lastAccess

  fun setLastAccess(millis: Long?) {
    lastAccess = millis
  }

  override fun toString(): String = "WireEntry(${state.session().name}, lastAccess=$lastAccess)"
}

/** Ends a removed entry's state: its lifetime ends, and with it whatever was bound to it. */
internal fun ProcessRemoval(state: WireState, removed: WireEntry?) {
  LOG.info("removed ${removed?.state()?.session()?.name ?: state.session().name}")
  state.stateLifetime().terminate()
}
