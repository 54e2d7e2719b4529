package com.jetbrains.thinclient.connection

import com.intellij.openapi.diagnostic.logger
import com.jetbrains.thinclient.connection.settings.RetryPolicy
import com.jetbrains.thinclient.connection.settings.RetrySettings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket
import java.net.URI

/** The host endpoint a client connects to: the join link it was given. */
class ClientEndpoint(private val link: URI) {
  fun uri(): URI = link

  val uri: URI
    get() = link

  /** The client's connection state. */
  val stateHolder: ConnectionStateHolder
    get() = EventRecorder.ClientSession.stateHolder

  /** The waits between failed attempts on this endpoint. */
  fun retryBackoff(): RetryPolicy = RetrySettings.retryPolicy()

  /** While [scope] is active, probes the link's address each second and logs when it becomes reachable or unreachable. */
  suspend fun monitorConnection(scope: CoroutineScope) {
    var reachable: Boolean? = null
    while (scope.isActive) {
      val now = withContext(Dispatchers.IO) {
        try {
          Socket().use { it.connect(InetSocketAddress(link.host, link.port), 1000) }
          true
        } catch (e: IOException) {
          false
        }
      }
      if (now != reachable) logger<ClientEndpoint>().info("$link is ${if (now) "reachable" else "unreachable"}")
      reachable = now
      delay(1000)
    }
  }
}
