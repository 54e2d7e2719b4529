/*
 * Checks that the connection-settings widget model and its control-centre tab both fail while
 * being built. Each is an anonymous subclass that supplies fixed ping properties, a fresh widget
 * state and no-op transport and wire drops. Members that must not be reached call fail, so
 * reaching one would throw an assertion error instead of the expected failure. The model test
 * terminates the lifetime once its error is caught.
 */
package cwm

import com.intellij.idea.ProjectImpl
import com.intellij.openapi.project.Project
import com.jetbrains.rd.platform.codeWithMe.c.wire.cache.ClientWireCache
import com.jetbrains.rd.platform.codeWithMe.controlCenter.tab.connectionWidget.ConnectionConfigInternalWidgetModel
import com.jetbrains.rd.platform.codeWithMe.controlCenter.tab.connectionWidget.ConnectionConfigInternalWidgetTab
import com.jetbrains.rd.platform.codeWithMe.controlCenter.tab.connectionWidget.state.ConnectionConfigurationWidgetState
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.Property
import org.junit.jupiter.api.Assertions.fail
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import java.nio.file.Path

class ConnectionWidgetTest {
  /**
   * JUnit creates a new test instance for each test by default, so each test gets its own lifetime
   * and project.
   */
  private val lifetime = LifetimeDefinition()
  private val project = ProjectImpl(Path.of("."))

  @Test
  fun `the widget's model, which reflects the settings both ways, stops at its string table`() {
    val error = assertThrows<Throwable> {
      object : ConnectionConfigInternalWidgetModel(lifetime, project) {
        override val componentState = ConnectionConfigurationWidgetState()
        override fun getUiPings(project: Project) = Property(12)
        override fun getDirectPings(project: Project) = Property(1500)
        override val wireStorage: ClientWireCache get() = fail("not reached")
      }
    }
    // Terminating the lifetime ends whatever the partly built model attached to it before failing.
    lifetime.terminate()
    assertStopsAtStringTable(error, ConnectionConfigInternalWidgetModel::class.java.name)
  }

  @Test
  fun `the control-centre tab that shows the settings stops at its string table`() {
    val error = assertThrows<Throwable> {
      // getControl is called on the new tab right away. If getModel were asked first, its fail
      // error would be the one caught and checked.
      object : ConnectionConfigInternalWidgetTab() {
        override fun getModel(lifetime: Lifetime, project: Project): ConnectionConfigInternalWidgetModel = fail("not reached")
        override fun dropTransport(project: Project) = Unit
        override fun dropWire(project: Project) = Unit
      }.getControl(lifetime, project)
    }
    assertStopsAtStringTable(error, ConnectionConfigInternalWidgetTab::class.java.name)
  }
}
