/*
 * Each test calls one host entry point: a service from an application, an agreement refresh or the
 * static consent dialog. It expects the call to throw, and passes the error and the fully
 * qualified name of the expected class to assertStopsAtStringTable.
 */
package cwm

import com.intellij.ide.agreement.EulaUpdater
import com.intellij.ide.consent.ConsentDialogs
import com.intellij.ide.eventlog.EventLogProxy
import com.intellij.idea.ApplicationImpl
import com.intellij.idea.Main
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

/** Usage events, the agreement update and the consent dialogs: each stops at its class's string table. */
class UsageAndAgreementTest {
  @Test
  fun `the host's event log service stops at its string table`() {
    // Only this test loads the descriptor, and does so before it creates the application whose
    // service it asks for.
    Main.loadDescriptor()
    // Asking for Throwable lets any thrown type pass, Error subclasses as well as exceptions.
    val error = assertThrows<Throwable> { ApplicationImpl(true).getService(EventLogProxy::class.java) }
    assertStopsAtStringTable(error, "com.intellij.ide.eventlog.EventLogProxy")
  }

  @Test
  fun `checking for an updated agreement stops at the updater's string table`() {
    val error = assertThrows<Throwable> { EulaUpdater("XX", "eua").refreshAgreement() }
    assertStopsAtStringTable(error, "com.intellij.ide.agreement.EulaUpdater")
  }

  @Test
  fun `showing the consent dialog stops at the dialogs' string table`() {
    val error = assertThrows<Throwable> { ConsentDialogs.showConsentDialog(1L, "1.0") }
    assertStopsAtStringTable(error, "com.intellij.ide.consent.ConsentDialogs")
  }
}
