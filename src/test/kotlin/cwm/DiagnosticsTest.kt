/*
 * Checks that collecting a client's logs fails in the diagnostics file class. It also checks that
 * the fingerprint manager writes a fingerprint into an empty sessions file and reads the same one
 * back. The file lives in a JUnit temporary directory, so each run starts with an empty file.
 */
package cwm

import com.intellij.codeWithMe.ClientId
import com.intellij.idea.ClientAppSessionImpl
import com.intellij.idea.Main
import com.jetbrains.rd.platform.codeWithMe.fingerprint.FingerprintJsonManager
import com.jetbrains.rdserver.diagnostics.getLogsFromBackend
import java.nio.file.Files
import java.nio.file.Path
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

class DiagnosticsTest {
  @Test
  fun `collecting logs for a client stops at the diagnostics file's string table`() {
    Main.loadDescriptor()
    // runBlocking runs the suspending call. If it returned without error, exceptionOrNull would
    // give null and the !! below would fail.
    val error = runCatching { runBlocking { getLogsFromBackend(null, ClientAppSessionImpl(ClientId("guest-1"))) } }.exceptionOrNull()
    assertStopsAtStringTable(error!!, "com.jetbrains.rdserver.diagnostics.BackendDiagnosticsUtilKtKt")
  }

  @Test
  fun `an empty fingerprints file gets a new fingerprint, which is read back`(@TempDir dir: Path) {
    val file = Files.createFile(dir.resolve(FingerprintJsonManager.SESSIONS_JSON))
    // The file exists but is empty, and createIfMissing true makes the manager produce exactly one
    // fingerprint.
    val created = FingerprintJsonManager().getFingerprints(file, createIfMissing = true)
    assertEquals(1, created.size)
    // A second read without creating returns the same fingerprints, which shows the first call
    // stored them in the file.
    assertEquals(created, FingerprintJsonManager().getFingerprints(file, createIfMissing = false))
  }
}
