/*
 * Checks the host's shared-window pieces one by one. The host service is reached through the
 * application, and a dialog adapter and its flush-aware alarm are built directly, each expected to
 * throw naming a class. The window binding extension point must hold exactly one binder of a given
 * class.
 */
package cwm

import com.intellij.idea.ApplicationImpl
import com.intellij.idea.Main
import com.intellij.openapi.application.ApplicationManager
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.lux.adapter.LuxDialogAdapter
import com.jetbrains.rdserver.lux.local.LuxBackendLocalBindingManager
import com.jetbrains.rdserver.lux.services.LuxHostService
import com.jetbrains.rdserver.lux.util.LuxFlushAwareAlarm
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import javax.swing.JDialog

/** Rendering host windows for the client: the host service and the window adapters stop at their string tables. */
class LuxTest {
  @Test
  fun `the host's shared-window service stops at its string table`() {
    Main.loadDescriptor()
    // getInstance goes through the application manager, so a fresh application is installed after
    // the descriptor loads and before the lookup.
    ApplicationManager.setApplication(ApplicationImpl(true))
    val error = assertThrows<Throwable> { LuxHostService.getInstance() }
    assertStopsAtStringTable(error, "com.jetbrains.rdserver.lux.services.LuxHostService")
  }

  @Test
  fun `a window adapter stops at the component adapter's string table`() {
    // the adapter's class loads before its arguments are made, so no window is needed here
    val error = assertThrows<Throwable> { LuxDialogAdapter(Lifetime.Eternal, JDialog()) }
    assertStopsAtStringTable(error, "com.jetbrains.rdserver.lux.adapter.LuxComponentAdapter")
  }

  @Test
  fun `the flush-aware alarm of an adapter stops at its string table`() {
    val error = assertThrows<Throwable> { LuxFlushAwareAlarm(LuxDialogAdapter(Lifetime.Eternal, JDialog())) }
    assertStopsAtStringTable(error, "com.jetbrains.rdserver.lux.util.LuxFlushAwareAlarm")
  }

  @Test
  fun `the host hands the window binder the client-control binder`() {
    Main.loadDescriptor()
    val binders = LuxBackendLocalBindingManager.EP_NAME.extensionList
    // single() also throws unless exactly one binder is registered, so this checks the count as
    // well as the class.
    assert(binders.single().javaClass.name == "com.jetbrains.rdserver.lux.local.LuxBackendLocalBeControlBinder") { "got $binders" }
  }
}
