package com.jetbrains.thinclient.link

import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.thinclient.connection.ClientEndpoint
import com.jetbrains.thinclient.connection.result.ConnectionEstablished
import com.jetbrains.thinclient.connection.session.ConnectionRegistry
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import java.net.URI
import kotlin.jvm.internal.Ref

/** What the link loop is asked to do. */
internal sealed interface ConnectionRequest

/** Connects the client [userName] to each link it is given, one connection at a time, until it is terminated. */
internal class LinkConnectionLoop(val userName: String) {
  class NewConnection(val url: URI) : ConnectionRequest

  object Disconnect : ConnectionRequest

  /** A running connection: the endpoint it is on, and the job that keeps it. */
  class ConnectionProcess(val urlFlow: MutableStateFlow<ClientEndpoint>, val job: Job)

  private val requests = Channel<ConnectionRequest>(Channel.UNLIMITED)

  fun connect(url: URI) {
    requests.trySend(NewConnection(url))
  }

  fun disconnect() {
    requests.trySend(Disconnect)
  }

  /** Ends the loop: requests sent after this are not handled. */
  fun terminate() {
    requests.close()
  }

  /** Handles the requests until [terminate]. */
  suspend fun run() = coroutineScope {
    val lastConnection = Ref.ObjectRef<ConnectionProcess?>()
    val lastLink = Ref.ObjectRef<URI?>()
    requests.receiveAsFlow().collect(ConnectionTrackerCollector<Unit>(lastConnection, lastLink, this@LinkConnectionLoop, this))
    lastConnection.element?.job?.cancel()
  }

  companion object {
    val logger: Logger = Logger.getInstance(LinkConnectionLoop::class.java)
  }
}

/** Keeps an established connection: hands it on to the session, runs the client on it, and closes it when the job ends. */
@Suppress("UNUSED_PARAMETER")
internal fun connectionLifecycle(
  loop: LinkConnectionLoop,
  urlFlow: MutableStateFlow<ClientEndpoint>,
  result: ConnectionEstablished,
): suspend CoroutineScope.() -> Unit = {
  try {
    ConnectionRegistry.sessionTracker.next().session().complete(result.socket)
    result.handle()
  }
  finally {
    result.socket.close()
  }
}
