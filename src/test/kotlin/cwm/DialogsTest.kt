/*
 * Checks that the consent dialog and the wizard dialog fail while their classes initialize when
 * loaded by name. It also checks that building the plug-in list renderer with an empty agreement
 * source fails in the renderer's class.
 */
package cwm

import com.intellij.ide.dialogs.AgreementSource
import com.intellij.ide.dialogs.PluginListCellRenderer
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

/** The dialogs are made by no caller in the build: load the package-private ones, make the plug-in list renderer. */
class DialogsTest {
  @Test
  fun `the consent dialog stops at its string table`() {
    // Class.forName initializes the class by default, so a failure in its static setup is raised
    // here.
    val error = assertThrows<Throwable> { Class.forName("com.intellij.ide.dialogs.ConsentDialog") }
    assertStopsAtStringTable(error, "com.intellij.ide.dialogs.ConsentDialog")
  }

  @Test
  fun `the wizard dialog stops at its string table`() {
    val error = assertThrows<Throwable> { Class.forName("com.intellij.ide.dialogs.WizardDialog") }
    assertStopsAtStringTable(error, "com.intellij.ide.dialogs.WizardDialog")
  }

  @Test
  fun `the plug-in list renderer stops at its string table`() {
    val error = assertThrows<Throwable> { PluginListCellRenderer(0L, object : AgreementSource {}) }
    assertStopsAtStringTable(error, "com.intellij.ide.dialogs.PluginListCellRenderer")
  }
}
