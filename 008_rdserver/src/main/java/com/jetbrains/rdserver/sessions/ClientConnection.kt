package com.jetbrains.rdserver.sessions

import com.jetbrains.rd.platform.codeWithMe.connection.Wire
import com.jetbrains.rdserver.connection.ConnectionRequestHandler
import com.jetbrains.rdserver.connection.ConnectionState
import java.util.concurrent.CompletableFuture

/** A client's connection as the host sees it: its own and the peer's id. */
interface ClientConnection {
  fun localId(): String
  fun remoteId(): String
}

/** Decides a connection request (asking the user where needed) and learns when a request's handler ends. */
interface ConfirmationHandler {
  fun askForConfirmationIfNeeded(localId: String, connection: ClientConnection, wire: Wire, state: CompletableFuture<ConnectionState>)
  fun onRequestHandlerTerminated(handler: ConnectionRequestHandler)
}
