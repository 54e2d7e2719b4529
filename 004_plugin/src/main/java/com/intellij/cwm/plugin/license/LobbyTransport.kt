package com.intellij.cwm.plugin.license

import com.intellij.cwm.plugin.common.lobby.SessionClient
import kotlinx.coroutines.delay

/** A session's transport through the lobby, which gives the client that reports to the lobby. */
class LobbyTransport(private val provider: SessionClientProvider?) {
  fun sessionClientProvider(): SessionClientProvider? = provider
}

fun interface SessionClientProvider {
  fun sessionClient(): SessionClient?
}

/** Runs [block] up to [attempts] times, waiting [delaySeconds] between tries; the last failure is thrown. */
suspend fun <T> withRetries(delaySeconds: Double, attempts: Int, block: suspend () -> T): T {
  repeat(attempts - 1) {
    try { return block() } catch (e: Exception) { delay((delaySeconds * 1000).toLong()) }
  }
  return block()
}
