/*
 * Asks a fresh application for the mod-command executor service after the descriptor loads and
 * expects the error to name the remote implementation, so on the host the interface resolves to
 * that class.
 */
package cwm

import com.intellij.idea.ApplicationImpl
import com.intellij.idea.Main
import com.intellij.modcommand.ModCommandExecutor
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class ModCommandExecutorTest {
  @Test
  fun `the host's mod-command executor stops at its string table`() {
    Main.loadDescriptor()
    val error = assertThrows<Throwable> { ApplicationImpl(true).getService(ModCommandExecutor::class.java) }
    assertStopsAtStringTable(error, "com.jetbrains.rdserver.ui.intentions.RemoteModCommandExecutor")
  }
}
