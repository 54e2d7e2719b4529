/*
 * Binds a client's request-response model and expects the bind to fail. assertStopsAtStringTable
 * is then given the error with BackendAsyncRequestExecutor.
 */
package cwm

import com.intellij.codeWithMe.ClientId
import com.intellij.idea.ClientAppSessionImpl
import com.intellij.idea.Main
import com.jetbrains.rd.framework.Protocol
import com.jetbrains.rd.ide.model.documentsOperationModel
import com.jetbrains.rd.ide.model.requestResponseModel
import com.jetbrains.rd.platform.protocol.EdtScheduler
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.core.protocol
import org.junit.jupiter.api.Test

class AsyncRequestTest {
  @Test
  fun `binding a client's request model stops at the executor's string table`() {
    Main.loadDescriptor()
    // The protocol must be set before documentsOperationModel is read from it.
    val session = ClientAppSessionImpl(ClientId("guest-1")).apply { protocol = Protocol(EdtScheduler) }
    val parent = session.protocol.documentsOperationModel
    // The documents operation model is passed as the parent, since requestResponseModel is reached
    // through it.
    val error = runCatching { session.extensionCreated(Lifetime.Eternal, parent, parent.requestResponseModel) }.exceptionOrNull()
    assertStopsAtStringTable(error!!, "com.jetbrains.rdserver.requests.BackendAsyncRequestExecutor")
  }
}
