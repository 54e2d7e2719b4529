package cwm

import com.intellij.idea.ApplicationImpl
import com.intellij.idea.Main
import com.intellij.openapi.application.ApplicationManager
import com.jetbrains.rd.ide.model.RdRefreshRequest
import com.jetbrains.rd.ide.model.RdSaveAllRequest
import com.jetbrains.thinclient.document.requests.FrontendRefreshRequest
import com.jetbrains.thinclient.document.requests.FrontendSaveAllRequest
import com.intellij.idea.ProjectImpl
import com.intellij.internal.statistic.collectors.fus.ui.BalloonIdsHolder
import com.jetbrains.thinclient.ui.FrontendNotificationsGroup
import com.intellij.idea.ClientAppSessionImpl
import com.intellij.codeWithMe.ClientId
import com.intellij.ide.SaveAndSyncHandler
import com.intellij.ide.SaveAndSyncHandlerListener
import com.intellij.openapi.fileEditor.FileDocumentManagerListener
import com.jetbrains.rd.ide.model.RdSaveSettingsRequest
import com.jetbrains.rdclient.requests.FrontendAsyncRequestExecutor
import com.jetbrains.thinclient.frontendAppSession
import javax.swing.SwingUtilities
import com.intellij.openapi.extensions.ExtensionsRegistry
import com.intellij.platform.settings.DelegatedSettingsController
import com.jetbrains.thinclient.settings.RestartOnUiChangeManager
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import java.nio.file.Path
import org.junit.jupiter.api.Assertions.assertInstanceOf
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/** Group P06: thin-client features as the stand-in host creates them from the plug-in descriptor. */
class ThinClientFeaturesTest {

  @Test
  fun `restart-on-UI-change manager is the host's one service and keeps the user's choice`() {
    Main.loadDescriptor()
    ApplicationManager.setApplication(ApplicationImpl(true))
    val manager = RestartOnUiChangeManager.getInstance()
    assertTrue(manager.showRestartDialogOption)
    manager.showRestartDialogOption = false
    assertSame(manager, RestartOnUiChangeManager.getInstance())
    assertFalse(RestartOnUiChangeManager.getInstance().showRestartDialogOption)
  }

  @Test
  fun `save-all and refresh requests make their protocol models, one new model per call`() {
    val save = FrontendSaveAllRequest()
    assertInstanceOf(RdSaveAllRequest::class.java, save.createModel())
    assertTrue(save.createModel() !== save.createModel())
    assertInstanceOf(RdRefreshRequest::class.java, FrontendRefreshRequest().createModel())
  }

  @Test
  fun `settings controller keeps application and project values apart in their storage services`() {
    Main.loadDescriptor()
    ApplicationManager.setApplication(ApplicationImpl(true))
    val app = ExtensionsRegistry.extensions("com.intellij.settingsController").single() as DelegatedSettingsController
    val project = app.createProjectController(ProjectImpl(Path.of("p")))!!
    app.setItem("font", "12")
    project.setItem("font", "14")
    assertEquals("12", app.getItem("font"))
    assertEquals("14", project.getItem("font"))
    app.setItem("font", null)
    assertNull(app.getItem("font"))
  }

  @Test
  fun `document listeners the host subscribes send save-all, refresh and save-settings requests to the backend`() {
    Main.loadDescriptor()
    val app = ApplicationImpl(true)
    ApplicationManager.setApplication(app)
    Main.subscribeListeners(app)
    ClientAppSessionImpl(ClientId.localId)
    val sent = FrontendAsyncRequestExecutor.getInstance(frontendAppSession).sent
    sent.clear()
    app.getMessageBus().syncPublisher(FileDocumentManagerListener.TOPIC).beforeAllDocumentsSaving()
    app.getMessageBus().syncPublisher(SaveAndSyncHandlerListener.TOPIC).beforeRefresh()
    app.getMessageBus().syncPublisher(SaveAndSyncHandlerListener.TOPIC).beforeSave(SaveAndSyncHandler.SaveTask(true), false)
    SwingUtilities.invokeAndWait {}
    assertEquals(listOf(RdSaveAllRequest::class, RdRefreshRequest::class, RdSaveSettingsRequest::class), sent.map { it::class })
    val settings = sent[2] as RdSaveSettingsRequest
    assertTrue(settings.forceSavingAllSettings && !settings.forceExecuteImmediately)
  }

  @Test
  fun `balloon ids holder the host registers reports the display ids of the frontend notifications`() {
    Main.loadDescriptor()
    val holder = ExtensionsRegistry.extensions("com.intellij.balloonIdsHolder").single() as BalloonIdsHolder
    assertEquals(FrontendNotificationsGroup.DisplayId.entries.map { it.value }, holder.getBalloonIds())
  }
}
