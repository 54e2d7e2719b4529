/*
 * Checks that four client-side session dialog classes fail while loading or being built, and hands
 * each error to assertStopsAtStringTable with the class expected to have stopped. The shared
 * fields supply harmless constructor arguments: an empty agreement source, an empty channel, and a
 * page model whose proxy handler returns null for every call. One class is only loaded by name.
 * The others are built with an executor that runs each task on the calling thread, so any failure
 * is raised inside assertThrows.
 */
package cwm

import com.intellij.ide.codewithme.SessionHost
import com.intellij.ide.codewithme.client.PageModel
import com.intellij.ide.codewithme.client.ProxyDialogController
import com.intellij.ide.codewithme.client.RemoteActionPanel
import com.intellij.ide.codewithme.client.TrialSurveyPresenter
import com.intellij.ide.consent.Channel
import com.intellij.ide.dialogs.AgreementSource
import com.intellij.ide.dialogs.SessionContext
import com.intellij.ide.eventlog.EventLogProxy
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import java.lang.reflect.Proxy
import java.util.concurrent.Executor

class ClientDialogsTest {
  private val source = object : AgreementSource {}
  private val channel = object : Channel {}
  /**
   * A dynamic proxy implements PageModel with a handler that ignores the method and arguments and
   * returns null.
   */
  private val page = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(PageModel::class.java)) { _, _, _ -> null } as PageModel

  @Test
  fun `the client's action handler stops at its string table`() {
    // Class.forName initializes the class by default, so an error in its static setup is thrown
    // here.
    val error = assertThrows<Throwable> { Class.forName("com.intellij.ide.codewithme.client.ClientActionHandler") }
    assertStopsAtStringTable(error, "com.intellij.ide.codewithme.client.ClientActionHandler")
  }

  @Test
  fun `the remote action panel stops at its string table`() {
    // The executor runs each task at once on the test thread, so any work the constructor
    // schedules still fails inside assertThrows.
    val error = assertThrows<Throwable> { RemoteActionPanel(0, object : SessionHost {}, source, channel, Executor { it.run() }, noState<SessionContext>(), 1) }
    assertStopsAtStringTable(error, "com.intellij.ide.codewithme.client.RemoteActionPanel")
  }

  @Test
  fun `the trial survey presenter stops at its string table`() {
    val error = assertThrows<Throwable> { TrialSurveyPresenter(object : com.intellij.ide.trial.SessionHost {}, source, channel, page, 1L, listOf<Any>(), Executor { it.run() }) }
    assertStopsAtStringTable(error, "com.intellij.ide.codewithme.client.TrialSurveyPresenter")
  }

  @Test
  fun `the proxy dialog's controller stops at its string table`() {
    val error = assertThrows<Throwable> { ProxyDialogController(source, noState<EventLogProxy>(), Runnable {}, 1L) }
    assertStopsAtStringTable(error, "com.intellij.ide.codewithme.client.ProxyDialogController")
  }
}
