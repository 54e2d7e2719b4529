package cwm

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.DataContext
import com.jetbrains.rd.ide.model.ActionRegistrationModel
import com.jetbrains.rd.ide.model.AsyncActionsModel
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdserver.actions.ActionChangeListener
import com.jetbrains.rdserver.actions.BackendActionConverter
import com.jetbrains.rdserver.actions.BackendActionsRegistrationHost
import com.jetbrains.rdserver.actions.ExtensionCreatedRegistration
import java.beans.PropertyChangeEvent
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class ActionRegistryTest {
  private class Named(text: String) : AnAction(text) {
    override fun actionPerformed(dataContext: DataContext) {}
  }

  @Test
  fun registryIsSentAndKeptCurrent() = runBlocking {
    val a = Named("Open"); val b = Named("Close"); val unnamed = Named("x")
    val ids = mapOf<AnAction, String>(a to "A", b to "B")
    val host = BackendActionsRegistrationHost(BackendActionConverter { ids[it] }, { listOf(a, unnamed, b) })
    val model = AsyncActionsModel()
    val sent = ArrayList<List<ActionRegistrationModel>>()
    val lt = LifetimeDefinition()
    model.registerActions.advise(lt) { sent.add(it) }

    ExtensionCreatedRegistration(host, model)()
    assertEquals(listOf("A" to "Open", "B" to "Close"), sent.single().map { it.actionId to it.text })

    a.templateText = "Open File"
    ActionChangeListener(host, a, BackendActionConverter.Options(), model).propertyChange(PropertyChangeEvent(a, "text", "Open", "Open File"))
    assertEquals(listOf("A" to "Open File"), sent.last().map { it.actionId to it.text })
    lt.terminate()
  }
}
