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
  fun `the tips asset observer stops at its string table`() {
    val error = assertThrows<Throwable> {
      AssetObserver(object : SessionHost {}, object : AgreementSource {}, object : Channel {}, 1L, Executor { it.run() }, object : SessionContext {})
    }
    assertStopsAtStringTable(error, "com.intellij.ide.license.dialogs.tips.AssetObserver")
  }
}
