package cwm

import com.intellij.cwm.plugin.common.carets.RemoteCaretHighlighterService
import com.intellij.idea.Main
import com.intellij.idea.ProjectImpl
import java.nio.file.Path
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class RemoteCaretTest {
  @Test
  fun `the host-created remote caret highlighter service stops at its string table`() {
    Main.loadDescriptor()
    val project = ProjectImpl(Path.of("carets"))
    assertStopsAtStringTable(assertThrows<Throwable> { RemoteCaretHighlighterService.getInstance(project) },
                             RemoteCaretHighlighterService::class.java.name)
  }
}
