/*
 * Drives the licence check a project runs before sharing: once the descriptor is loaded and a
 * project exists, the licensing facade must give no confirmation stamp. Both the project's licence
 * service and the static verifier must then throw. Each error goes to assertStopsAtStringTable
 * with the class expected to stop, which for the service is its checker rather than the service
 * itself.
 */
package cwm

import com.intellij.cwm.plugin.license.LicenseChecker
import com.intellij.cwm.plugin.license.LicenseService
import com.intellij.cwm.plugin.license.LicenseVerifier
import com.intellij.idea.Main
import com.intellij.idea.ProjectImpl
import com.intellij.ui.LicensingFacade
import java.nio.file.Path
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class LicenseCheckTest {
  @Test
  fun `the licence check before sharing refuses and stops at the hidden tables`() {
    Main.loadDescriptor()
    val project = ProjectImpl(Path.of("demo"))
    assertNull(LicensingFacade.getInstance()!!.getConfirmationStamp("ANY")) // the licence server refuses
    // the host creates the project's licence service; its checker stops when it loads
    assertStopsAtStringTable(assertThrows<Throwable> { project.getService(LicenseService::class.java) }, LicenseChecker::class.java.name)
    // The verifier is called directly with the same name the facade was asked about, and its error
    // must name the verifier's own class.
    assertStopsAtStringTable(assertThrows<Throwable> { LicenseVerifier.isLicenseValid("ANY") }, LicenseVerifier::class.java.name)
  }
}
