package cwm

import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdserver.ui.converters.TrackOptions
import com.jetbrains.rdserver.ui.converters.toBeModel
import javax.swing.JComboBox
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class ComboBoxConverterTest {
  @Test
  fun `converting a combo box stops at the converter's string table`() {
    val combo = JComboBox(arrayOf("a", "b"))
    val lifetime = LifetimeDefinition()
    val error = assertThrows<Throwable> { combo.toBeModel(TrackOptions(null), lifetime) }
    lifetime.terminate()
    assertStopsAtStringTable(error, "com.jetbrains.rdserver.ui.converters.JComboBoxConverter")
  }
}
