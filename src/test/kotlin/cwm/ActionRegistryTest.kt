/*
 * Drives a client's async actions model from end to end. The test registers three actions and a
 * group, then binds the model for a fresh session. It checks the first registrations sent, the
 * resend after a text change, the update, expand and rearrange answers, and the error for an
 * unknown id. Sent registrations are collected in a queue, so the test can wait up to ten seconds
 * for each batch.
 */
package cwm

import com.intellij.codeWithMe.ClientId
import com.intellij.idea.ClientAppSessionImpl
import com.intellij.idea.Main
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.jetbrains.rd.framework.Protocol
import com.jetbrains.rd.ide.model.ActionRegistrationModel
import com.jetbrains.rd.ide.model.AsyncActionRearrangeRequest
import com.jetbrains.rd.ide.model.AsyncActionUpdateRequest
import com.jetbrains.rd.ide.model.asyncActionsModel
import com.jetbrains.rd.platform.protocol.EdtScheduler
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdserver.core.protocol
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class ActionRegistryTest {
  private class Named(text: String) : AnAction(text) {
    override fun actionPerformed(dataContext: DataContext) {}
  }

  @Test
  fun `a client's actions model gets the registry, kept current, and answers to its requests`() = runBlocking {
    Main.loadDescriptor()
    val open = Named("Open"); val close = Named("Close")
    val save = object : AnAction("Save") {
      // save is enabled only when the data context has "file"; the update request below is
      // expected to report it disabled.
      override fun update(e: AnActionEvent) { e.presentation.isEnabled = e.dataContext.getData("file") != null }
      override fun actionPerformed(dataContext: DataContext) {}
    }
    val manager = ActionManager.getInstance()
    mapOf("reg.open" to open, "reg.close" to close, "reg.save" to save, "reg.file" to DefaultActionGroup(open, close, save))
      .forEach { (id, action) -> manager.registerAction(id, action) }
    // The protocol must be set before asyncActionsModel is read from it.
    val session = ClientAppSessionImpl(ClientId("guest-1")).apply { protocol = Protocol(EdtScheduler) }
    val model = session.protocol.asyncActionsModel
    val sent = LinkedBlockingQueue<List<ActionRegistrationModel>>()
    val lifetime = LifetimeDefinition()
    // Advised before extensionCreated, so the batch sent when the model is bound is caught.
    model.registerActions.advise(lifetime) { sent.add(it) }

    session.extensionCreated(lifetime, session.protocol, model)
    // The first batch lists every registered id with its text, and the group's text is expected to
    // be null.
    assertEquals(setOf("reg.open" to "Open", "reg.close" to "Close", "reg.save" to "Save", "reg.file" to null),
      sent.poll(10, TimeUnit.SECONDS)!!.map { it.actionId to it.text }.toSet())
    // Changing one template text is expected to send only that action again, with its new text.
    open.templateText = "Open File"
    assertEquals(listOf("reg.open" to "Open File"), sent.poll(10, TimeUnit.SECONDS)!!.map { it.actionId to it.text })

    val saved = model.updateAction.startSuspending(AsyncActionUpdateRequest("reg.save"))
    // The answer is disabled, yet the template presentation must stay enabled.
    assertEquals(Triple("Save", false, true), Triple(saved.text, saved.enabled, save.templatePresentation.isEnabled))
    assertEquals(listOf("Open File", "Close", "Save"), model.expandGroup.startSuspending(AsyncActionUpdateRequest("reg.file")).children.map { it.text })
    // Rearranging with reg.save first moves it to the front and keeps the other children in their
    // order.
    assertEquals(listOf("reg.save", "reg.open", "reg.close"),
      model.rearrangeActions.startSuspending(AsyncActionRearrangeRequest("reg.file", listOf("reg.save"))).children.map { it.actionId })
    // A nested runBlocking is needed because assertThrows takes a lambda that cannot suspend.
    assertThrows<IllegalArgumentException> { runBlocking { model.updateAction.startSuspending(AsyncActionUpdateRequest("reg.none")) } }
    lifetime.terminate()
  }
}
