/*
 * Exercises thin-client features that the plug-in descriptor registers, or that the tests build
 * directly. Most tests load the descriptor and install an ApplicationImpl, then reach a feature
 * through a service, an extension point or a message bus topic. They check observable effects: a
 * manager that keeps one instance, a settings controller, listeners that queue frontend requests,
 * balloon ids, restart handling and data-sharing sync. The remaining tests construct UI and editor
 * parts and expect each constructor to throw an error from its own class. The application, the
 * frontend session and SyncState are global, so each test sets what it needs first and resets
 * SyncState afterwards.
 */
package cwm

import com.intellij.idea.ApplicationImpl
import com.intellij.idea.Main
import com.intellij.openapi.application.ApplicationManager
import com.jetbrains.rd.ide.model.RdRefreshRequest
import com.jetbrains.rd.ide.model.RdSaveAllRequest
import com.jetbrains.thinclient.document.requests.FrontendRefreshRequest
import com.jetbrains.thinclient.document.requests.FrontendSaveAllRequest
import com.intellij.idea.ProjectImpl
import com.jetbrains.thinclient.lux.service.AreaPainter
import com.jetbrains.thinclient.lux.swing.LuxFrontendPanel
import com.jetbrains.thinclient.lux.rendering.LuxRenderer
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.ide.model.LxGraphics
import com.jetbrains.rd.ide.model.LxPanel
import java.awt.image.BufferedImage
import com.jetbrains.rd.ide.model.RdCefBrowser
import com.jetbrains.thinclient.cef.FrontendCefResourceHandler
import com.jetbrains.rd.ide.model.RdDocumentId
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.thinclient.quickDoc.ThinClientDocumentationTarget
import com.jetbrains.thinclient.quickDoc.ThinClientEditorDocumentationTargetProvider
import org.junit.jupiter.api.assertThrows
import com.jetbrains.rd.ide.model.RdProjectViewNode
import com.jetbrains.rd.ide.model.RdProjectViewPaneModel
import com.jetbrains.thinclient.projectView.ThinClientProjectViewPane
import com.jetbrains.thinclient.projectView.ThinClientProjectViewPaneBinding
import com.intellij.idea.POST_STARTUP_ACTIVITY
import com.intellij.idea.ProjectManagerImpl
import com.intellij.ide.gdpr.DataSharingSettingsChangeListener
import com.intellij.internal.statistic.persistence.UsageStatisticsPersistenceComponent
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.startup.ProjectActivity
import com.intellij.util.ui.RestartDialog
import com.jetbrains.codeWithMe.model.syncedSettingsModel
import com.jetbrains.rd.framework.Protocol
import com.jetbrains.rd.ide.model.pluginSyncModel
import com.jetbrains.rd.platform.protocol.EdtScheduler
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdclient.services.IdeBackend
import com.jetbrains.rdserver.core.protocol
import com.jetbrains.thinclient.settings.ClientDataSharingInitialSync
import com.jetbrains.thinclient.sync.SyncState
import kotlinx.coroutines.runBlocking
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
import com.jetbrains.codeWithMe.model.ConfigurableInfo
import com.jetbrains.codeWithMe.model.RemoteSettingsSession
import com.jetbrains.thinclient.options.ThinClientRemoteConfigurable

/** Thin-client features as the stand-in host creates them from the plug-in descriptor. */
class ThinClientFeaturesTest {

  @Test
  fun `restart-on-UI-change manager is the host's one service and keeps the user's choice`() {
    Main.loadDescriptor()
    ApplicationManager.setApplication(ApplicationImpl(true))
    val manager = RestartOnUiChangeManager.getInstance()
    // The option starts out true; after it is set to false, a second getInstance returns the same
    // object still holding false, so the choice lives in one shared service.
    assertTrue(manager.showRestartDialogOption)
    manager.showRestartDialogOption = false
    assertSame(manager, RestartOnUiChangeManager.getInstance())
    assertFalse(RestartOnUiChangeManager.getInstance().showRestartDialogOption)
  }

  @Test
  fun `save-all and refresh requests make their protocol models, one new model per call`() {
    val save = FrontendSaveAllRequest()
    assertInstanceOf(RdSaveAllRequest::class.java, save.createModel())
    // Identity comparison: two calls give two distinct RdSaveAllRequest objects, so each call
    // builds a new model.
    assertTrue(save.createModel() !== save.createModel())
    assertInstanceOf(RdRefreshRequest::class.java, FrontendRefreshRequest().createModel())
  }

  @Test
  fun `settings controller keeps application and project values apart in their storage services`() {
    Main.loadDescriptor()
    ApplicationManager.setApplication(ApplicationImpl(true))
    // single() requires exactly one settingsController extension, and the cast fails if it is not
    // a DelegatedSettingsController.
    val app = ExtensionsRegistry.extensions("com.intellij.settingsController").single() as DelegatedSettingsController
    val project = app.createProjectController(ProjectImpl(Path.of("p")))!!
    app.setItem("font", "12")
    // The same key gets different values at the two levels, and the application still reads "12",
    // so project writes do not reach application storage.
    project.setItem("font", "14")
    assertEquals("12", app.getItem("font"))
    assertEquals("14", project.getItem("font"))
    // Writing null removes the value, so reading it back gives null rather than the old "12".
    app.setItem("font", null)
    assertNull(app.getItem("font"))
  }

  @Test
  fun `document listeners the host subscribes send save-all, refresh and save-settings requests to the backend`() {
    Main.loadDescriptor()
    val app = ApplicationImpl(true)
    ApplicationManager.setApplication(app)
    // Listeners are subscribed on this application's bus, after it is installed and before
    // anything is published, so the events below reach them.
    Main.subscribeListeners(app)
    ClientAppSessionImpl(ClientId.localId)
    val sent = FrontendAsyncRequestExecutor.getInstance(frontendAppSession).sent
    // The executor belongs to the shared frontend session and may hold requests from other tests,
    // so it is cleared before counting.
    sent.clear()
    app.getMessageBus().syncPublisher(FileDocumentManagerListener.TOPIC).beforeAllDocumentsSaving()
    app.getMessageBus().syncPublisher(SaveAndSyncHandlerListener.TOPIC).beforeRefresh()
    app.getMessageBus().syncPublisher(SaveAndSyncHandlerListener.TOPIC).beforeSave(SaveAndSyncHandler.SaveTask(true), false)
    // Waiting on an empty block lets the event thread run everything queued before it, so any
    // request a listener posts there is already in sent.
    SwingUtilities.invokeAndWait {}
    // The expected order follows the publish order: saving all documents, then refresh, then the
    // settings save.
    assertEquals(listOf(RdSaveAllRequest::class, RdRefreshRequest::class, RdSaveSettingsRequest::class), sent.map { it::class })
    val settings = sent[2] as RdSaveSettingsRequest
    // With a SaveTask(true) and false passed to beforeSave, the resulting request asks to save all
    // settings but not to run at once.
    assertTrue(settings.forceSavingAllSettings && !settings.forceExecuteImmediately)
  }

  @Test
  fun `balloon ids holder the host registers reports the display ids of the frontend notifications`() {
    Main.loadDescriptor()
    val holder = ExtensionsRegistry.extensions("com.intellij.balloonIdsHolder").single() as BalloonIdsHolder
    assertEquals(FrontendNotificationsGroup.DisplayId.entries.map { it.value }, holder.getBalloonIds())
  }

  @Test
  fun `restart dialog asks the backend to restart, or restarts locally while syncing`() {
    Main.loadDescriptor()
    val app = ApplicationImpl(true)
    ApplicationManager.setApplication(app)
    ClientAppSessionImpl(ClientId.localId)
    val requests = mutableListOf<Boolean>()
    // A fresh protocol gives the session a pluginSyncModel that the test can watch for restart
    // requests.
    frontendAppSession.protocol = Protocol(EdtScheduler)
    frontendAppSession.protocol.pluginSyncModel.restartBackend.advise(Lifetime.Eternal) { requests += it }
    // With no sync in progress, the dialog sends true on restartBackend and does not request a
    // local exit.
    app.getService(RestartDialog::class.java).showRestartRequired()
    assertEquals(listOf(true), requests)
    assertFalse(app.exitRequested)
    // SyncState.current is global; finally puts back a non-syncing state, so later tests do not
    // see a sync in progress.
    SyncState.current = SyncState(true)
    try {
      app.getService(RestartDialog::class.java).showRestartRequired()
    } finally {
      SyncState.current = SyncState(false)
    }
    assertTrue(app.exitRequested)
  }

  @Test
  fun `data-sharing choice is sent to no backend while the consent store records no accepted consent`() {
    Main.loadDescriptor()
    val app = ApplicationImpl(true)
    ApplicationManager.setApplication(app)
    Main.subscribeListeners(app)
    // Statistics are allowed here, so an empty result below shows that this flag alone does not
    // make the client send the data-sharing choice.
    UsageStatisticsPersistenceComponent.getInstance().isAllowed = true
    val manager = ProjectManager.getInstance() as ProjectManagerImpl
    // opening runs the project activities; the first registered one stops at its string table
    runCatching { manager.openProject(Path.of("a")) }
    // Even though opening threw, the project is registered, and single() requires it to be the
    // only one open.
    val project = manager.openProjects.single()
    IdeBackend.getInstance(project).protocol = Protocol(EdtScheduler)
    val sent = mutableListOf<Boolean>()
    IdeBackend.getInstance(project).protocol.syncedSettingsModel.dataSharingEnabled.advise(Lifetime.Eternal) { sent += it }
    val name = ClientDataSharingInitialSync::class.java.name
    // Looks up the post-startup activity bean whose class is ClientDataSharingInitialSync and
    // instantiates it; single() fails unless it is registered exactly once.
    val initial = ExtensionsRegistry.instantiate(ExtensionsRegistry.beans(POST_STARTUP_ACTIVITY).single { it.implementationClass == name }.implementationClass!!) as ProjectActivity
    runBlocking { initial.execute(project) }
    // Publishes a consent-written event after the initial sync has run, then drains the event
    // thread, so neither path has sent a value when the list is found empty.
    app.getMessageBus().syncPublisher(DataSharingSettingsChangeListener.TOPIC).consentWritten()
    SwingUtilities.invokeAndWait {}
    assertEquals(emptyList<Boolean>(), sent)
  }

  @Test
  fun `quick documentation target stops at its string table when it is made`() {
    val provider = ThinClientEditorDocumentationTargetProvider(ProjectImpl(Path.of("p")))
    // The provider is built without error; only making the target for document 1 at offset 0
    // throws.
    val error = assertThrows<Throwable> { ThinClientDocumentationTarget(provider, TextControlId("editor", RdDocumentId(1)), 0) }
    assertStopsAtStringTable(error, "com.jetbrains.thinclient.quickDoc.ThinClientDocumentationTarget")
  }

  @Test
  fun `web-view resource handler stops at its string table when it is made`() {
    val error = assertThrows<Throwable> { FrontendCefResourceHandler(1, RdCefBrowser(), null, 1, EdtScheduler) }
    assertStopsAtStringTable(error, "com.jetbrains.thinclient.cef.FrontendCefResourceHandler")
  }

  @Test
  fun `area painter and renderer of the host's UI areas stop at their string tables when they are made`() {
    val image = BufferedImage(10, 10, BufferedImage.TYPE_INT_ARGB)
    // The panel is built without error from an empty LxPanel; only the painter's and the
    // renderer's constructors are expected to throw.
    val panel = LuxFrontendPanel(LxPanel())
    val error = assertThrows<Throwable> { AreaPainter(panel, image.createGraphics()) }
    assertStopsAtStringTable(error, "com.jetbrains.thinclient.lux.service.AreaPainter")
    val renderer = assertThrows<Throwable> { LuxRenderer(LifetimeDefinition(), panel, LxGraphics()) }
    assertStopsAtStringTable(renderer, "com.jetbrains.thinclient.lux.rendering.LuxRenderer")
  }

  @Test
  fun `remote options page stops at its string table when it is made`() {
    val info = ConfigurableInfo("remote.page", "", children = emptyList())
    val error = assertThrows<Throwable> { ThinClientRemoteConfigurable(RemoteSettingsSession(), ClientAppSessionImpl(ClientId("guest-1")), info) }
    assertStopsAtStringTable(error, "com.jetbrains.thinclient.options.ThinClientRemoteConfigurable")
  }

  @Test
  fun `project view pane and its drag source stop at their string tables when they are made`() {
    val root = RdProjectViewNode(1, "root", null, emptyList())
    val model = RdProjectViewPaneModel("remote.pane", 0, "Project", null, "popup", true, root)
    // The binding is built without error; the pane's constructor throws when given it.
    val binding = ThinClientProjectViewPaneBinding(ProjectImpl(Path.of(".")), model, Lifetime.Eternal)
    val error = assertThrows<Throwable> { ThinClientProjectViewPane(binding) }
    assertStopsAtStringTable(error, "com.jetbrains.thinclient.projectView.ThinClientProjectViewPane")
    // Class.forName initializes the drag source class, so its static setup raises the error
    // without any instance being made.
    val source = assertThrows<Throwable> { Class.forName("com.jetbrains.thinclient.projectView.dnd.ThinClientDnDSource") }
    assertStopsAtStringTable(source, "com.jetbrains.thinclient.projectView.dnd.ThinClientDnDSource")
  }
}
