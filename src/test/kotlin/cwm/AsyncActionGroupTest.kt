package cwm

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DataContext
import com.jetbrains.rd.ide.model.AsyncActionRearrangeRequest
import com.jetbrains.rd.ide.model.AsyncActionUpdateRequest
import com.jetbrains.rdserver.actions.BackendActionConverter
import com.jetbrains.rdserver.actions.BackendAsyncActionHost
import com.jetbrains.rdserver.actions.childrenFor
import com.jetbrains.rdserver.actions.expandFor
import com.jetbrains.rdserver.actions.presentationFor
import com.jetbrains.rdserver.actions.rearrangeFor
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class AsyncActionGroupTest {
  private class Named(text: String) : AnAction(text) {
    override fun actionPerformed(dataContext: DataContext) {}
  }

  @Test
  fun groupIsExpandedAndRearrangedOnRequest() = runBlocking {
    val a = Named("Cut"); val b = Named("Copy"); val c = Named("Paste")
    val ids = mapOf<AnAction, String>(a to "cut", b to "copy", c to "paste")
    val host = BackendAsyncActionHost(BackendActionConverter { ids[it] }, { if (it == "edit") listOf(a, b, c) else emptyList() })

    assertEquals(listOf("cut", "copy", "paste"), host.childrenFor(AsyncActionUpdateRequest("edit")).map { it.actionId })
    assertEquals(listOf("Cut", "Copy", "Paste"), host.expandFor(AsyncActionUpdateRequest("edit")).children.map { it.text })
    assertEquals(listOf("paste", "cut", "copy"),
        host.rearrangeFor(AsyncActionRearrangeRequest("edit", listOf("paste", "cut"))).children.map { it.actionId })
  }

  @Test
  fun actionPresentationIsUpdatedOnRequest() = runBlocking {
    val save = object : AnAction("Save") {
      override fun update(e: AnActionEvent) { e.presentation.isEnabled = e.dataContext.getData("file") != null }
      override fun actionPerformed(dataContext: DataContext) {}
    }
    val host = BackendAsyncActionHost(BackendActionConverter { null }, { emptyList() }, BackendActionConverter.Options(),
        { if (it == "save") save else null }, DataContext { null })
    val model = host.presentationFor(AsyncActionUpdateRequest("save"))
    assertEquals("Save" to false, model.text to model.enabled)
    assertEquals(true, save.templatePresentation.isEnabled)
  }
}
