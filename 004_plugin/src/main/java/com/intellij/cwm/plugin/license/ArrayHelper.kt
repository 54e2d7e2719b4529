package com.intellij.cwm.plugin.license

import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Key
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.URI
import java.util.concurrent.CompletableFuture
import java.util.concurrent.CompletionStage

/** A project's session server: where guests join the project. */
class ArrayHelper private constructor() {
  private val serverUri = CompletableFuture<URI>()

  @Volatile
  private var socket: ServerSocket? = null

  /** Starts listening for guests on [address]:[port]; the join link is then ready. */
  @Synchronized
  fun setServer(address: String, port: Int) {
    check(socket == null) { "the session server already listens" }
    val server = ServerSocket().apply {
      try {
        bind(InetSocketAddress(InetAddress.getByName(address), port))
      } catch (e: Throwable) {
        close()
        throw e
      }
    }
    socket = server
    serverUri.complete(URI("tcp", null, server.inetAddress.hostAddress, server.localPort, null, null, null))
  }

  @Volatile
  private var session: Pair<String, Any?>? = null

  /** Opens the session [sessionId] that guests reach over [transport]. */
  fun openSession(sessionId: String, transport: Any?) { session = sessionId to transport }

  fun sessionId(): String? = session?.first

  fun transport(): Any? = session?.second

  /** Completes with the join link once the server listens. */
  fun serverUriFuture(): CompletionStage<URI> = serverUri

  class Provider {
    private val key = Key.create<ArrayHelper>("cwm.session.server")

    @Synchronized
    fun forProject(project: Project): ArrayHelper =
      project.getUserData(key) ?: ArrayHelper().also { project.putUserData(key, it) }
  }

  companion object {
    @JvmField
    val provider: Provider = Provider()

    fun getInstance(project: Project): ArrayHelper = provider.forProject(project)

    suspend fun <T> withRetries(delaySeconds: Double, attempts: Int, block: suspend () -> T): T =
      com.intellij.cwm.plugin.license.withRetries(delaySeconds, attempts, block)
  }
}
