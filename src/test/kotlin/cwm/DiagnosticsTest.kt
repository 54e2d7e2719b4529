package cwm

import com.intellij.codeWithMe.ClientId
import com.intellij.idea.ClientAppSessionImpl
import com.intellij.idea.Main
import com.jetbrains.rdserver.diagnostics.getLogsFromBackend
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Test

class DiagnosticsTest {
  @Test
  fun `collecting logs for a client stops at the diagnostics file's string table`() {
    Main.loadDescriptor()
    val error = runCatching { runBlocking { getLogsFromBackend(null, ClientAppSessionImpl(ClientId("guest-1"))) } }.exceptionOrNull()
    assertStopsAtStringTable(error!!, "com.jetbrains.rdserver.diagnostics.BackendDiagnosticsUtilKtKt")
  }
}
