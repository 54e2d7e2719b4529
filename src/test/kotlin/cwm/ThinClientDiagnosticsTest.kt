/*
 * Checks how client logs are collected, and checks two diagnostic parts. clientLogsJob is pointed
 * at a temporary log folder through the idea.log.path property and must produce a zip that holds
 * only that folder's log, placed under client/. The log provider that the descriptor registers for
 * com.intellij.logProvider, and the file transfer simulation, are both expected to throw an error
 * from their own class when made.
 */
package cwm

import com.intellij.idea.Main
import com.intellij.idea.ProjectImpl
import com.intellij.openapi.extensions.ExtensionsRegistry
import com.jetbrains.rd.framework.Protocol
import com.jetbrains.rd.ide.model.FileTransmissionRequest
import com.jetbrains.rd.platform.protocol.EdtScheduler
import com.jetbrains.thinclient.actions.internal.FrontendFileTransferSimulationLaunchTransfer1
import com.jetbrains.thinclient.diagnostics.ThinClientFileTransmission
import com.jetbrains.thinclient.diagnostics.clientLogsJob
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path
import java.util.zip.ZipFile

/** The client's logs. */
class ThinClientDiagnosticsTest {

  @Test
  fun `client logs job zips the client's log folder`(@TempDir dir: Path) {
    Files.writeString(Files.createDirectories(dir.resolve("log")).resolve("idea.log"), "started")
    // setProperty returns the earlier value, which finally restores (or clears) even if the job
    // throws, so later tests in the same JVM see the original log path.
    val previous = System.setProperty("idea.log.path", dir.resolve("log").toString())
    val archive = try {
      runBlocking { clientLogsJob(ProjectImpl(dir)) }
    } finally {
      if (previous == null) System.clearProperty("idea.log.path") else System.setProperty("idea.log.path", previous)
    }
    // Exactly one entry, client/idea.log, shows the job prefixes each log file with client/ and
    // adds nothing else from the folder.
    ZipFile(archive.toFile()).use { assertEquals(listOf("client/idea.log"), it.entries().toList().map { e -> e.name }) }
    // The archive is removed once checked, because its location is chosen by the job rather than
    // by this test.
    Files.delete(archive)
  }

  @Test
  fun `log provider the host registers stops at its string table`() {
    Main.loadDescriptor()
    // single() fails unless the descriptor registers exactly one log provider; instantiating its
    // implementation class is what throws.
    val bean = ExtensionsRegistry.beans("com.intellij.logProvider").single()
    val error = assertThrows<Throwable> { ExtensionsRegistry.instantiate(bean.implementationClass!!) }
    assertStopsAtStringTable(error, "com.jetbrains.thinclient.diagnostics.ThinClientLogProvider")
  }

  @Test
  fun `file transfer simulation stops at its string table when it is made`(@TempDir dir: Path) {
    val request = FileTransmissionRequest("sim", UUID.randomUUID())
    val error = assertThrows<Throwable> {
      FrontendFileTransferSimulationLaunchTransfer1(true, ProjectImpl(dir), ThinClientFileTransmission(Protocol(EdtScheduler)), request, "sim", 1024)
    }
    assertStopsAtStringTable(error, "com.jetbrains.thinclient.actions.internal.FrontendFileTransferSimulationLaunchTransfer1")
  }
}
