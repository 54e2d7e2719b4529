/*
 * Builds a connection request handler and checks that construction fails in the handler's own
 * class. The stub confirmation handler completes any request with GUEST_LIMIT_REACHED, and the
 * stub connection returns fixed local and remote ids.
 */
package cwm

import com.jetbrains.rd.platform.codeWithMe.connection.Wire
import com.jetbrains.rdserver.connection.ConnectionRequestHandler
import com.jetbrains.rdserver.connection.ConnectionState
import com.jetbrains.rdserver.sessions.ClientConnection
import com.jetbrains.rdserver.sessions.ConfirmationHandler
import java.util.concurrent.CompletableFuture
import org.junit.jupiter.api.Test

class ConnectionRequestTest {
  @Test
  fun connectionRequestStopsAtItsStringTable() {
    val confirmations = object : ConfirmationHandler {
      override fun askForConfirmationIfNeeded(localId: String, connection: ClientConnection, wire: Wire, state: CompletableFuture<ConnectionState>) {
        state.complete(ConnectionState.GUEST_LIMIT_REACHED)
      }
      override fun onRequestHandlerTerminated(handler: ConnectionRequestHandler) {}
    }
    val connection = object : ClientConnection {
      override fun localId() = "host"
      override fun remoteId() = "guest"
    }
    // runCatching keeps the error. If the constructor returned normally, exceptionOrNull would
    // give null and the !! below would fail the test.
    val error = runCatching { ConnectionRequestHandler(confirmations, connection, true) }.exceptionOrNull()
    assertStopsAtStringTable(error!!, "com.jetbrains.rdserver.connection.ConnectionRequestHandler")
  }
}
