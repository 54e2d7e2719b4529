/*
 * Each test makes one web-view class with no browser and expects construction to throw. The error
 * goes to assertStopsAtStringTable with that class's name.
 */
package cwm

import com.jetbrains.rdserver.cef.BackendCefMessageRouter
import com.jetbrains.rdserver.cef.BackendDefaultCefResourceHandler
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import org.cef.browser.CefMessageRouter.CefMessageRouterConfig

/** The host's web-view message router and resource handler stop at their string tables when they are made. */
class CefTest {
  @Test
  fun `the web-view message router stops at its string table`() {
    // The config names the query and cancel functions "cefQuery" and "cefQueryCancel".
    val error = assertThrows<Throwable> { BackendCefMessageRouter(CefMessageRouterConfig("cefQuery", "cefQueryCancel")) }
    assertStopsAtStringTable(error, "com.jetbrains.rdserver.cef.BackendCefMessageRouter")
  }

  @Test
  fun `the web-view resource handler stops at its string table`() {
    val error = assertThrows<Throwable> { BackendDefaultCefResourceHandler() }
    assertStopsAtStringTable(error, "com.jetbrains.rdserver.cef.BackendDefaultCefResourceHandler")
  }
}
