/*
 * Loads each remote session class by name and expects the load to stop with that same class named.
 * It also asks a fresh application for the client session service, whose error must name the
 * session registry instead.
 */
package cwm

import com.intellij.ide.remote.ClientSession2
import com.intellij.idea.ApplicationImpl
import com.intellij.idea.Main
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

/** The remote session classes: each job stops when its class loads, at its empty string table. */
class RemoteSessionTest {
  /**
   * Class.forName runs the class's static initialiser, so each check needs only the name and fails
   * if the class loads cleanly.
   */
  private fun assertLoadStops(name: String) =
    assertStopsAtStringTable(assertThrows<Throwable> { Class.forName(name) }, name)

  @Test
  fun `the host's client session service stops at the session registry's table`() {
    Main.loadDescriptor()
    val error = assertThrows<Throwable> { ApplicationImpl(true).getService(ClientSession2::class.java) }
    // The expected name is the session registry, not the requested interface or its
    // implementation.
    assertStopsAtStringTable(error, "com.intellij.ide.remote.session.SessionRegistry")
  }

  @Test
  fun `logging in to the session server stops`() = assertLoadStops("com.intellij.ide.remote.session.ServerLicenseLogin")

  @Test
  fun `identifying this machine stops`() = assertLoadStops("com.intellij.ide.remote.session.MachineIdentifiers")

  @Test
  fun `walking a JSON stream stops`() = assertLoadStops("com.intellij.ide.remote.session.JsonStreamWalker")

  @Test
  fun `reading a property of a JSON value stops`() = assertLoadStops("com.intellij.ide.remote.session.PropertyAccessor")

  @Test
  fun `applying node updates stops`() = assertLoadStops("com.intellij.ide.remote.session.NodeUpdate")

  @Test
  fun `proxying a remote service stops`() = assertLoadStops("com.intellij.ide.remote.session.RemoteServiceProxy")

  @Test
  fun `proxying its objects stops`() = assertLoadStops("com.intellij.ide.remote.session.ObjectProxyHandler")

  @Test
  fun `caching an entry for a time stops`() = assertLoadStops("com.intellij.ide.remote.session.TimedCacheEntry")

  @Test
  fun `tracking client sessions stops`() = assertLoadStops("com.intellij.ide.codewithme.session.client.proxy.SessionTracker")
}
