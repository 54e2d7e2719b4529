/*
 * Tests two termination customizers by feeding each a TerminationAction through the connection's
 * signal source. actionOf installs a fresh TerminationSignalSource as current, starts the
 * customizer's suspending wait, and fires the action every 10 ms until that wait completes.
 * Because it fires repeatedly, the result does not depend on whether the customizer subscribes
 * before or after the first fire. The signal customizer hands back the fired action itself. The
 * connection customizer hands back a ClientDisconnectedAction, which moves the shared client
 * session state to Terminated with the client-disconnected code when run.
 */
package cwm

import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import com.jetbrains.thinclient.connection.ConnectionErrorCode
import com.jetbrains.thinclient.connection.EventRecorder.ClientSession
import com.jetbrains.thinclient.connection.TerminationSignalSource
import com.jetbrains.thinclient.termination.ClientDisconnectedAction
import com.jetbrains.thinclient.termination.ConnectionTerminationCustomizer
import com.jetbrains.thinclient.termination.SignalTerminationCustomizer
import com.jetbrains.thinclient.termination.TerminationAction
import com.jetbrains.thinclient.termination.TerminationCustomizer
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class TerminationTest {
  /**
   * Records whether runAfterTermination was called, so a test can tell that the action handed back
   * is the one it supplied and that running it reaches that object.
   */
  private class Recorded(override val message: String) : TerminationAction {
    var ran = false
    override suspend fun runAfterTermination() {
      ran = true
    }
  }

  /** Waits for [customizer]'s action while the current connection's source signals [action]. */
  private fun actionOf(customizer: TerminationCustomizer, action: TerminationAction): TerminationAction = runBlocking {
    val source = TerminationSignalSource()
    // Installed before the wait starts, so the customizer finds this source as the current one.
    TerminationSignalSource.currentSourceHolder.setValue(source)
    // Bounds the whole exchange at 10 seconds; if the customizer never completes, the timeout
    // exception fails the test.
    withTimeout(10_000) {
      // runBlocking has a single thread, so this coroutine runs only while the loop below is
      // suspended in delay, and each fire can reach a subscriber that is already waiting.
      val result = async { customizer.getTerminationActionSuspending() }
      while (!result.isCompleted) {
        source.disconnects.fire(action)
        delay(10)
      }
      result.await()
    }
  }

  @Test
  fun `a signalled termination action is the one the signal customizer returns and runs`() {
    val action = Recorded("host closed the session")
    val got = actionOf(SignalTerminationCustomizer(), action)
    assertSame(action, got)
    runBlocking { got.runAfterTermination() }
    assertTrue(action.ran)
  }

  @Test
  fun `a disconnect ends the connection state with the client-disconnected code`() {
    val got = actionOf(ConnectionTerminationCustomizer(), Recorded("dropped"))
    assertTrue(got is ClientDisconnectedAction, "got $got")
    runBlocking { got.runAfterTermination() }
    // ClientSession.stateHolder is shared by the whole process, so this compares the global state
    // after the action ran, e.g. Terminated carrying CLIENT_DISCONNECTED.code.
    assertEquals(ConnectionStateKind.Terminated(ConnectionErrorCode.CLIENT_DISCONNECTED.code), ClientSession.stateHolder.currentState())
  }
}
