package cwm

import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

/** The consent and wizard dialogs are package-private to their package and made by no caller in the build: load them. */
class DialogsTest {
  @Test
  fun `the consent dialog stops at its string table`() {
    val error = assertThrows<Throwable> { Class.forName("com.intellij.ide.dialogs.ConsentDialog") }
    assertStopsAtStringTable(error, "com.intellij.ide.dialogs.ConsentDialog")
  }

  @Test
  fun `the wizard dialog stops at its string table`() {
    val error = assertThrows<Throwable> { Class.forName("com.intellij.ide.dialogs.WizardDialog") }
    assertStopsAtStringTable(error, "com.intellij.ide.dialogs.WizardDialog")
  }
}
