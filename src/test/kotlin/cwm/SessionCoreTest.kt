package cwm

import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import com.jetbrains.rd.platform.codeWithMe.connection.lifecycle.ConnectionStateManager
import com.jetbrains.rd.platform.codeWithMe.guard.ThreadSafeProperty
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

/** Group P04's session and network core: each job is run as its caller would and stops where its class unpacks its strings. */
class SessionCoreTest {
  private fun assertStopsAtStringTable(error: Throwable, owner: String) {
    val init = generateSequence(error) { it.cause }.firstOrNull { it is ExceptionInInitializerError }
    assertTrue(init != null, "expected a failed class initialiser, got $error")
    val cause = init!!.cause!!
    assertTrue(cause is StringIndexOutOfBoundsException, "expected the empty string table, got $cause")
    assertTrue(cause.stackTrace.any { it.className.startsWith(owner) }, "expected it in $owner")
  }

  @Test
  fun `tracking the connection state stops at the state manager's string table`() {
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    try {
      val error = assertThrows<Throwable> {
        object : ConnectionStateManager(scope) {
          override val tag = "test"
          override suspend fun disconnect(exitCode: Int, message: String?) {}
          override suspend fun changeState(state: ConnectionStateKind) {}
        }
      }
      assertStopsAtStringTable(error, ConnectionStateManager::class.java.name)
    } finally {
      scope.cancel()
    }
  }

  @Test
  fun `guarding a property across threads stops at the property's string table`() {
    val error = assertThrows<Throwable> { ThreadSafeProperty() }
    assertStopsAtStringTable(error, ThreadSafeProperty::class.java.name)
  }
}
