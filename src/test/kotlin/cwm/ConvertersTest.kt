/*
 * Checks that converting Swing components into client models fails inside the expected converter
 * class. The inputs are a combo box, the new-item popup panel, and a plain string turned into a
 * label. Each conversion gets a fresh lifetime with TrackOptions(null), and the lifetime is
 * terminated after the error is caught so nothing bound to it outlives the test.
 */
package cwm

import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdserver.ui.converters.TrackOptions
import com.jetbrains.rdserver.ui.converters.toBeModel
import com.jetbrains.rdserver.ui.converters.utils.ComponentConverterUtil
import com.intellij.ide.ui.newItemPopup.NewItemSimplePopupPanel
import javax.swing.JComboBox
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class ConvertersTest {
  @Test
  fun `converting a combo box stops at the converter's string table`() {
    val combo = JComboBox(arrayOf("a", "b"))
    val lifetime = LifetimeDefinition()
    val error = assertThrows<Throwable> { combo.toBeModel(TrackOptions(null), lifetime) }
    lifetime.terminate()
    assertStopsAtStringTable(error, "com.jetbrains.rdserver.ui.converters.JComboBoxConverter")
  }

  @Test
  fun `converting the new-item popup panel stops at its converter's string table`() {
    val panel = NewItemSimplePopupPanel()
    val lifetime = LifetimeDefinition()
    val error = assertThrows<Throwable> { panel.toBeModel(TrackOptions(null), lifetime) }
    lifetime.terminate()
    assertStopsAtStringTable(error, "com.jetbrains.rdserver.ui.converters.custom.NewItemSimplePopupPanelConverter")
  }

  @Test
  fun `a text as a client label stops at the converter utilities' string table`() {
    // toBeLabel is an extension declared inside ComponentConverterUtil, so it can only be called
    // within with(ComponentConverterUtil).
    val error = assertThrows<Throwable> { with(ComponentConverterUtil) { "Name".toBeLabel() } }
    assertStopsAtStringTable(error, "com.jetbrains.rdserver.ui.converters.utils.ComponentConverterUtil")
  }
}
