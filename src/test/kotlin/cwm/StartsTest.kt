/*
 * Runs the program's entry point, Main.run, with four command lines and requires each to throw;
 * assertStopsAtStringTable then checks that the failure is the class initialiser of the named
 * class ending in a StringIndexOutOfBoundsException. That helper also accepts the
 * NoClassDefFoundError that a later load of an already failed class gives, so the tests pass in
 * any order within one JVM.
 */
package cwm

import com.intellij.idea.Main
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path

/** The program's starts, run on the stand-in host from the plug-in descriptor: each stops at its hidden string table. */
class StartsTest {

  @Test
  fun `thin client start with a join link stops at the starter's string table`() {
    val error = assertThrows<Throwable> { Main.run(listOf("thinClient", "tcp://127.0.0.1:1#newUi=true")) }
    assertStopsAtStringTable(error, "com.jetbrains.thinclient.starter.ThinClientStarterBase")
  }

  @Test
  fun `universal host start stops at the starter util's string table`() {
    val error = assertThrows<Throwable> { Main.run(listOf("remoteDevHost", "--bogus", "-p", "0")) }
    assertStopsAtStringTable(error, "com.jetbrains.rdserver.unattendedHost.UnattendedStarterUtil")
  }

  @Test
  fun `unattended host start stops at the starter's string table`() {
    val error = assertThrows<Throwable> { Main.run(listOf("unattendedHost", "-p", "0")) }
    assertStopsAtStringTable(error, "com.jetbrains.rdserver.unattendedHost.UnattendedHostStarter")
  }

  @Test
  fun `opening a project runs the project activity, which stops at its string table`(@TempDir dir: Path) {
    // JUnit creates the @TempDir as an empty directory and deletes it after the test, so the open
    // command gets a real path that outlives nothing.
    val error = assertThrows<Throwable> { Main.run(listOf("open", dir.toString())) }
    assertStopsAtStringTable(error, "com.intellij.cwm.plugin.internal.RdServerOnProjectOpen")
  }
}
