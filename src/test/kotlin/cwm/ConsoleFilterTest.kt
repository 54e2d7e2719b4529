/*
 * Runs the host side of console filtering for a client session. A filter provider registered as an
 * extension finds links in text sent over the protocol model, and a navigate request follows a
 * link. The provider's filter matches lines that contain Foo.kt: and returns a 9-character
 * hyperlink, whose navigation records the project name and trimmed line in a shared queue. The
 * test loads the descriptor, registers the provider, creates a project session with a protocol,
 * preloads its services, and waits for the UI thread before calling the model.
 */
package cwm

import com.intellij.codeWithMe.ClientId
import com.intellij.execution.filters.ConsoleFilterProvider
import com.intellij.execution.filters.Filter
import com.intellij.execution.filters.HyperlinkInfo
import com.intellij.idea.ClientAppSessionImpl
import com.intellij.idea.ClientProjectSessionImpl
import com.intellij.idea.Main
import com.intellij.idea.ProjectImpl
import com.intellij.openapi.extensions.ExtensionBean
import com.intellij.openapi.extensions.ExtensionsRegistry
import com.intellij.openapi.project.Project
import com.jetbrains.rd.framework.Protocol
import com.jetbrains.rd.ide.model.FilterContext
import com.jetbrains.rd.ide.model.FilterHyperlinkModel
import com.jetbrains.rd.ide.model.FilterKind
import com.jetbrains.rd.ide.model.FilterNavigateContext
import com.jetbrains.rd.ide.model.filterProviderModel
import com.jetbrains.rd.platform.protocol.EdtScheduler
import com.jetbrains.rdserver.core.protocolModel
import java.nio.file.Path
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import javax.swing.SwingUtilities
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class ConsoleFilterTest {
  companion object {
    /**
     * Kept in the companion because the registry creates the provider from its class name and the
     * test holds no reference to it. The blocking queue lets the test wait for a navigation made
     * on another thread.
     */
    val followed = LinkedBlockingQueue<String>()
  }

  class LinkProvider : ConsoleFilterProvider {
    override fun getDefaultFilters(project: Project) = arrayOf<Filter>(object : Filter {
      override fun applyFilter(line: String, entireLength: Int): Filter.Result? {
        // Lines without the marker produce no result.
        val at = line.indexOf("Foo.kt:").takeIf { it >= 0 } ?: return null
        // Converts the index within the line to an offset in the whole text. For "ok\nat
        // Foo.kt:12\n", the second line is 13 characters ending at 16 and the marker is at 3, so
        // start is 16 - 13 + 3 = 6.
        val start = entireLength - line.length + at
        val link = object : HyperlinkInfo {
          override fun navigate(project: Project) { followed.add(project.name + ":" + line.trim()) }
        }
        // The link covers 9 characters, the length of Foo.kt:12, so in the example it ends at 15.
        return Filter.Result(listOf(Filter.ResultItem(start, start + 9, link)))
      }
    })
  }

  @Test
  fun `the host filters the client's console text and follows the link it found`() {
    Main.loadDescriptor()
    ExtensionsRegistry.register(ExtensionBean("com.intellij.consoleFilterProvider", mapOf("implementation" to LinkProvider::class.java.name)))
    val session = ClientProjectSessionImpl(ProjectImpl(Path.of("demo")), ClientAppSessionImpl(ClientId("guest-1")))
    // The protocol runs on the UI-thread scheduler, which is why that thread is flushed below.
    session.protocolModel = Protocol(EdtScheduler)
    session.preloadServices() // the filter host, which binds to the model on the UI thread
    // An empty task awaited on the UI thread runs after the binding already queued there, so the
    // model is ready afterwards.
    SwingUtilities.invokeAndWait {}
    val model = session.protocolModel.filterProviderModel
    val text = "ok\nat Foo.kt:12\n"

    val link = runBlocking { model.applyFilter.startSuspending(FilterContext(text, FilterKind.Console)) }.single() as FilterHyperlinkModel
    assertEquals(6 to 15, link.start to link.end)
    // The provider is a console filter, so the stack-trace kind finds no links.
    assertEquals(0, runBlocking { model.applyFilter.startSuspending(FilterContext(text, FilterKind.StackTrace)) }.size)
    model.navigate.fire(FilterNavigateContext(text, FilterKind.Console, link))
    // Waits up to five seconds for the link's navigate to record the project name and the trimmed
    // line.
    assertEquals("demo:at Foo.kt:12", followed.poll(5, TimeUnit.SECONDS))
  }
}
