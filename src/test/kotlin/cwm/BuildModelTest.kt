/*
 * Converts one output event and one error message event of the same task to protocol models. It
 * checks that both keep the same build and parent ids, that the stdout flag and the message kind
 * carry over, and that the file position survives.
 */
package cwm

import com.intellij.build.FileNavigatable
import com.intellij.build.FilePosition
import com.intellij.build.events.MessageEvent
import com.intellij.build.events.MessageEventResult
import com.intellij.build.events.OutputBuildEvent
import com.intellij.idea.ProjectImpl
import com.intellij.openapi.project.Project
import com.jetbrains.rd.ide.model.MessageEventKind
import com.jetbrains.rd.ide.model.MessageEventModel
import com.jetbrains.rd.ide.model.OutputBuildEventModel
import com.jetbrains.rdserver.build.toProtocolModel
import java.io.File
import java.nio.file.Path
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class BuildModelTest {
  @Test
  fun buildOutputIsCarriedAsProtocolModels() {
    val project = ProjectImpl(Path.of("."))
    // build and task are plain objects used only as identities: both events name task as their
    // parent, and both conversions get build.
    val build = Any(); val task = Any()
    val output = object : OutputBuildEvent {
      override val id: Any = Any(); override val parentId: Any? = task; override val eventTime = 5L
      override val message = "compiling"; override val isStdOut = true
    }
    val error = object : MessageEvent {
      override val id: Any = Any(); override val parentId: Any? = task; override val eventTime = 6L
      override val message = "cannot find symbol"; override val kind = MessageEvent.Kind.ERROR; override val group = "javac"
      override val result = object : MessageEventResult { override val details: String? = "x.y" }
      override fun getNavigatable(project: Project) = FileNavigatable(FilePosition(File("/src/A.java"), 3, 7))
    }

    val out = output.toProtocolModel(project, build) as OutputBuildEventModel
    val msg = error.toProtocolModel(project, build) as MessageEventModel
    assertEquals(true, out.isStdOut)
    // Equal build and parent objects must give equal ids in both models, whatever form the ids
    // take.
    assertEquals(out.buildId, msg.buildId)
    assertEquals(out.parentId, msg.parentId)
    assertEquals(MessageEventKind.Error, msg.kind)
    assertEquals(Triple("/src/A.java", 3, 7), msg.navigatable!!.let { Triple(it.path, it.line, it.column) })
  }
}
