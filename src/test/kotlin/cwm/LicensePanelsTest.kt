/*
 * Loads each licence panel class by name and builds the tips asset observer from do-nothing
 * collaborators, expecting every attempt to throw. Each error must name the class whose string
 * table stops it.
 */
package cwm

import com.intellij.ide.consent.Channel
import com.intellij.ide.dialogs.AgreementSource
import com.intellij.ide.dialogs.SessionContext
import com.intellij.ide.license.SessionHost
import com.intellij.ide.license.dialogs.tips.AssetObserver
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import java.util.concurrent.Executor

class LicensePanelsTest {
  @Test
  fun `the licence panels stop at their string tables`() {
    val ui = "com.intellij.ide.license.ui"
    // the two banner panels load their base class first, which stops there
    for ((panel, stopsIn) in listOf("AccessSettingsPanel" to "AccessSettingsPanel", "AgreementListPanel" to "AgreementListPanel",
        "BaseBannerPanel" to "BaseBannerPanel", "ActionButtonsPanel" to "BaseBannerPanel",
        "SessionSettingsPanel" to "BaseBannerPanel")) {
      // Class.forName initialises the class, so the error comes from loading before any instance
      // exists; the second name of each pair is the class the error must point at.
      assertStopsAtStringTable(assertThrows<Throwable> { Class.forName("$ui.$panel") }, "$ui.$stopsIn")
    }
  }

  @Test
  fun `the tips asset observer stops at its string table`() {
    val error = assertThrows<Throwable> {
      // The executor runs each task on the calling thread, so any work the constructor hands it
      // fails inside assertThrows too.
      AssetObserver(object : SessionHost {}, object : AgreementSource {}, object : Channel {}, 1L, Executor { it.run() }, noState<SessionContext>())
    }
    assertStopsAtStringTable(error, "com.intellij.ide.license.dialogs.tips.AssetObserver")
  }
}
