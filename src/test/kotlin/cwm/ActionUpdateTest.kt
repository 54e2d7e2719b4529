/*
 * Dumps the caches of an empty update session for a fresh client session, using a converter that
 * returns null. The call is expected to fail, and the error goes with
 * BackendAsyncActionUpdateHostKt to assertStopsAtStringTable.
 */
package cwm

import com.intellij.codeWithMe.ClientId
import com.intellij.idea.ClientAppSessionImpl
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.impl.SuspendingUpdateSession
import com.jetbrains.rdserver.actions.BackendActionConverter
import com.jetbrains.rdserver.actions.dumpUpdateSessionCaches
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Test

class ActionUpdateTest {
  @Test
  fun `sending an update session's results stops at the update host's string table`() {
    val session = ClientAppSessionImpl(ClientId("guest-1"))
    // runCatching keeps the exception, and the !! below fails the test with a NullPointerException
    // if the call returns normally.
    val error = runCatching {
      runBlocking { dumpUpdateSessionCaches(SuspendingUpdateSession(DataContext { null }), session, BackendActionConverter { null }, BackendActionConverter.Options(), null) }
    }.exceptionOrNull()
    assertStopsAtStringTable(error!!, "com.jetbrains.rdserver.actions.BackendAsyncActionUpdateHostKt")
  }
}
