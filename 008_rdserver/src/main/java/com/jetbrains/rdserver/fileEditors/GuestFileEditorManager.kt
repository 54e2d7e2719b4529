/*
 * Tracks the editor composites that one guest client session has open in a project, which of them
 * is selected, and the focus marks on their editors. openFile and openFileAsync check visibility,
 * size and available providers and bind the document. Both then run doOpenInEdt on the EDT, which
 * reuses an open composite or has registerComposite build one from the accepted providers, then
 * selects it and asks BackendFileEditorHost to open it on the client. Selection is held in the
 * selectedComposite state flow; changeSelection sets it, moves focus marks and publishes
 * selectionChanged. closeFile and dispose remove composites through removeComposite between
 * beforeFileClosed and fileClosed events, and the companion decodes and caches the stored text
 * used by the log calls, scope name and bundle keys.
 */
package com.jetbrains.rdserver.fileEditors

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.readAction
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.command.CommandProcessor
import com.intellij.openapi.components.service
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.diagnostic.getOrLogException
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.impl.ad.v2.AdTheManagerV2
import com.intellij.openapi.fileEditor.ClientFileEditorManager
import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.fileEditor.FileEditorComposite
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.fileEditor.FileEditorManagerEvent
import com.intellij.openapi.fileEditor.FileEditorManagerKeys
import com.intellij.openapi.fileEditor.FileEditorManagerListener
import com.intellij.openapi.fileEditor.FileEditorProvider
import com.intellij.openapi.fileEditor.FileOpenedSyncListener
import com.intellij.openapi.fileEditor.TextEditor
import com.intellij.openapi.fileEditor.ex.FileEditorManagerEx
import com.intellij.openapi.fileEditor.ex.FileEditorProviderManager
import com.intellij.openapi.fileEditor.ex.FileEditorWithProvider
import com.intellij.openapi.fileEditor.ex.IdeDocumentHistory
import com.intellij.openapi.fileEditor.impl.EditorComposite
import com.intellij.openapi.fileEditor.impl.EditorCompositeModel
import com.intellij.openapi.fileEditor.impl.FileEditorOpenOptions
import com.intellij.openapi.fileEditor.impl.IdeDocumentHistoryImpl
import com.intellij.openapi.fileEditor.impl.PrecomputedFlow
import com.intellij.openapi.project.DumbService
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.vfs.VirtualFileUtil
import com.intellij.platform.util.coroutines.childScope
import com.intellij.util.concurrency.ThreadingAssertions
import com.intellij.util.concurrency.annotations.RequiresEdt
import com.intellij.util.ui.UIUtil
import com.jetbrains.codeWithMe.model.RdEditorAreaFocusLocation
import com.jetbrains.rd.platform.util.idea.LifetimedService
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.lifetime.isNotAlive
import com.jetbrains.rdserver.SplitBackendBundle
import com.jetbrains.rdserver.document.BackendDocumentHost
import com.jetbrains.rdserver.permissions.ClientPermissionManager
import com.jetbrains.rdserver.ui.BackendUserFocusHost
import com.jetbrains.rdserver.vfs.bind
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext
import java.util.concurrent.CopyOnWriteArrayList

/**
 * One instance serves one client project session; every lookup below works only on the composites
 * registered here, never on other sessions' editors.
 */
class GuestFileEditorManager(private val session: ClientProjectSession) : LifetimedService(), ClientFileEditorManager {

  /**
   * Copy-on-write, so loops in getComposite, getAllFiles, getAllEditors and dispose iterate a
   * snapshot and do not break when removeComposite deletes entries during the loop, as dispose
   * does.
   */
  private val composites: CopyOnWriteArrayList<EditorComposite> = CopyOnWriteArrayList()
  /**
   * The editor that last received focus marks; kept apart from selectedComposite so
   * updateFocusedEditor can unmark it even after the selection has moved on.
   */
  private var selectedEditor: FileEditor? = null
  /**
   * Null means nothing is selected; being a StateFlow, assigning an equal value emits nothing, and
   * getSelectedEditorWithProviderFlow follows its changes.
   */
  private val selectedComposite: MutableStateFlow<EditorComposite?> = MutableStateFlow(null)

  override fun getSelectedEditor(): FileEditor? {
    return selectedComposite.value?.selectedWithProvider?.fileEditor
  }

  override fun getSelectedEditorWithProvider(): FileEditorWithProvider? {
    return selectedComposite.value?.selectedWithProvider
  }

  override fun getSelectedEditorWithProvider(file: VirtualFile): FileEditorWithProvider? {
    return getComposite(file)?.selectedWithProvider
  }

  override fun getSelectedEditorWithProviderFlow(): Flow<FileEditorWithProvider?> {
    // flatMapLatest switches to the newly selected composite's own selected-editor flow and drops
    // the previous one; with no selection a one-element flow emits null so collectors see the
    // cleared state.
    return selectedComposite.flatMapLatest { composite ->
      composite?.selectedEditorWithProvider ?: flow {
        emit(null)
      }
    }
  }

  override fun getSelectedEditors(): List<FileEditor> {
    // The guest has a single selected composite, so the list is either empty or holds exactly one
    // editor.
    val fileEditor = getSelectedEditor()
    return if (fileEditor == null) {
      emptyList()
    }
    else {
      listOf(fileEditor)
    }
  }

  override fun getSelectedTextEditor(): Editor? {
    val currentEditor = getSelectedEditor()
    // Non-text editors and an empty selection both yield null.
    return (currentEditor as? TextEditor)?.editor
  }

  override fun getEditors(file: VirtualFile): List<FileEditor> {
    return getEditorsWithProviders(file).map { it.fileEditor }
  }

  override fun getComposite(file: VirtualFile): EditorComposite? {
    // The selected composite wins when it shows the file, so with two composites of one file the
    // visible one is returned; otherwise the first in registration order.
    selectedComposite.value?.let { composite ->
      if (composite.file == file) {
        return composite
      }
    }
    return getAllComposites(file).firstOrNull()
  }

  override fun getComposite(editor: FileEditor): EditorComposite? {
    selectedComposite.value?.let { composite ->
      if (composite.file == editor.file && composite.allEditors.contains(editor)) {
        return composite
      }
    }
    for (composite in composites) {
      if (composite.allEditors.contains(editor)) {
        return composite
      }
    }
    return null
  }

  override fun getAllComposites(file: VirtualFile): List<EditorComposite> {
    // filter builds a new list, so callers can keep the result while composites changes.
    return composites.filter { it.file == file }
  }

  override fun getAllComposites(): List<EditorComposite> {
    return composites.toList()
  }

  override fun getEditorsWithProviders(file: VirtualFile): List<FileEditorWithProvider> {
    // Editors are ordered by composite, then by each composite's own editor order.
    return getAllComposites(file).flatMap { it.allEditorsWithProviders }
  }

  override fun getSelectedFile(): VirtualFile? {
    return selectedComposite.value?.file
  }

  override fun getSelectedFiles(): List<VirtualFile> {
    val selectedFile = getSelectedFile()
    return if (selectedFile == null) {
      emptyList()
    }
    else {
      listOf(selectedFile)
    }
  }

  override fun setSelectedEditor(file: VirtualFile, providerId: String) {
    // Does nothing when the file has no composite here.
    getComposite(file)?.setSelectedEditor(providerId)
  }

  override fun isFileOpen(file: VirtualFile): Boolean {
    // A file counts as open while at least one composite for it is registered.
    return getComposite(file) != null
  }

  override fun getAllFiles(): List<VirtualFile> {
    // A file shown by several composites appears once; the linked set keeps first-registration
    // order.
    val files = LinkedHashSet<VirtualFile>()
    for (composite in composites) {
      files.add(composite.file)
    }
    return files.toList()
  }

  override fun getAllEditors(): List<FileEditor> {
    return composites.flatMap { it.allEditors }
  }

  /**
   * Clears the selection before removing anything, so removeComposite's compareAndSet never
   * matches and no selectionChanged is sent during disposal.
   */
  override fun dispose() {
    // Each key plus integer pair selects and unmasks one stored text through decodeString; every
    // method below that logs uses the same pattern.
    val key = 126310109878938L.toInt()
    LOG.debug(decodeString(-583261500 + -51183, 583392570 - 57733, key))
    selectedComposite.value = null
    selectedEditor = null
    for (composite in composites) {
      val fileEditorManager = FileEditorManagerEx.getInstanceEx(session.project)
      // beforeFileClosed is published synchronously before the composite is disposed, so listeners
      // still see a live composite.
      session.project.messageBus
        .syncPublisher(FileEditorManagerListener.Before.FILE_EDITOR_MANAGER)
        .beforeFileClosed(fileEditorManager, composite.file)
      removeComposite(composite)
      // The fileClosed publication goes through the shared manager's notifyPublisher and returns
      // without publishing if the project is disposed when the block runs.
      fileEditorManager.notifyPublisher {
        if (session.project.isDisposed) {
          return@notifyPublisher
        }
        session.project.messageBus
          .syncPublisher(FileEditorManagerListener.FILE_EDITOR_MANAGER)
          .fileClosed(fileEditorManager, composite.file)
      }
    }
  }

  fun updateFocusedEditor() {
    // Re-applies the focus marks to the editor already recorded, letting callers refresh them
    // without changing the selection.
    updateFocusedEditor(selectedEditor)
  }

  /**
   * Always unmarks the old editor and records the new one, but marks it only while the editor area
   * has focus. Example: selection A to B with focus elsewhere leaves A unmarked, selectedEditor as
   * B and B unmarked until a later updateFocusedEditor call.
   */
  private fun updateFocusedEditor(newSelectedEditor: FileEditor?) {
    markAsFocused(selectedEditor, false)
    selectedEditor = newSelectedEditor
    if (!isEditorAreaFocused()) {
      return
    }
    markAsFocused(newSelectedEditor, true)
  }

  /**
   * Only an RdEditorAreaFocusLocation as the guest's current focus counts as editor-area focus.
   */
  private fun isEditorAreaFocused() = BackendUserFocusHost.getInstance(session).currentFocus is RdEditorAreaFocusLocation

  /**
   * A null editor is ignored; text editors get both their outer component and their content
   * component marked or unmarked.
   */
  private fun markAsFocused(editor: FileEditor?, focused: Boolean) {
    if (editor == null) return
    UIUtil.markAsFocused(editor.component, focused)
    if (editor !is TextEditor) {
      return
    }
    UIUtil.markAsFocused(editor.editor.contentComponent, focused)
  }

  private fun bindDocEntity(file: VirtualFile) {
    // The callback supplies an id for the document from the app session's BackendDocumentHost;
    // both open paths call this before doOpenInEdt.
    AdTheManagerV2.getInstance().bindBackendDocEntity(file) { document ->
      BackendDocumentHost.getInstance(session.appSession).createId(document)
    }
  }

  override fun removeComposite(composite: EditorComposite) {
    val key = 131982459713264L.toInt()
    LOG.info(decodeString(-1885310880 - -34367, -1885310880 - -33978, key) + composite.file.presentableUrl
             + decodeString(-1885310880 - -34360, 1885310880 - 23008, key) + session.clientId)
    // compareAndSet clears the selection only if this composite is still the selected one, leaving
    // any other selection intact; no selectionChanged event is published here.
    selectedComposite.compareAndSet(composite, null)
    composites.remove(composite)
    // The composite leaves the list before disposal, so no lookup can return it once it is
    // disposed.
    Disposer.dispose(composite)
  }

  /**
   * Applies a selection change from old to new editor: focus marks are moved, the new editor is
   * selected inside its composite, selectedComposite is updated and selectionChanged is published,
   * all inside the shared manager's notifyPublisher.
   */
  fun changeSelection(
    oldEditorWithProvider: FileEditorWithProvider?,
    newEditorWithProvider: FileEditorWithProvider?
  ) {
    // Equal old and new values, including both null, mean there is nothing to change or announce.
    if (oldEditorWithProvider == newEditorWithProvider) return

    val fileEditorManager = FileEditorManagerEx.getInstanceEx(session.project)
    fileEditorManager.notifyPublisher {
      val key = 110626378564659L.toInt()
      // Skips everything if this service's lifetime has ended by the time the block runs.
      if (serviceLifetime.isNotAlive) {
        return@notifyPublisher
      }

      val oldEditor = oldEditorWithProvider?.fileEditor
      val newEditor = newEditorWithProvider?.fileEditor
      // The composite is found from the new editor rather than passed in; it is null when there is
      // no new editor or the editor is not registered here, and the selection is then cleared.
      val composite = newEditor?.let { getComposite(it) }
      // Focus marks move before the selection state and events are updated.
      updateFocusedEditor(newEditor)

      fun changeSelectionCommand() {
        LOG.info(decodeString(905955840 - 50567, -905955840 - -37718, key) + session.clientId
                 + decodeString(905955840 - 50568, 905955840 - 41054, key) + oldEditor
                 + decodeString(905955840 - 50585, 905955840 - 28537, key) + newEditor)

        if (newEditorWithProvider != null && composite != null) {
          // Makes the composite show the chosen editor among its own editors.
          composite.setSelectedEditor(newEditorWithProvider)
        }

        if (oldEditorWithProvider != newEditorWithProvider) {
          // Set before publishing, so listeners that query getSelectedEditor or getSelectedFile
          // already see the new selection.
          selectedComposite.value = composite
          val event = FileEditorManagerEvent(fileEditorManager,
                                             oldEditorWithProvider,
                                             newEditorWithProvider)
          session.project.messageBus
            .syncPublisher(FileEditorManagerListener.FILE_EDITOR_MANAGER)
            .selectionChanged(event)

          (IdeDocumentHistory.getInstance(session.project) as IdeDocumentHistoryImpl).onSelectionChanged()
        }
      }

      // For the controller session the change runs inside a CommandProcessor command; other
      // sessions run it directly.
      if (session.isController) {
        CommandProcessor.getInstance().executeCommand(null, { changeSelectionCommand() }, null, null)
      } else {
        changeSelectionCommand()
      }
    }
  }

  /**
   * Selecting a composite means moving from the current composite's shown editor to the new one's;
   * passing null clears the selection.
   */
  private fun setSelectedComposite(composite: EditorComposite?) {
    if (composite == selectedComposite.value) {
      return
    }

    changeSelection(selectedComposite.value?.selectedWithProvider, composite?.selectedWithProvider)
  }

  /**
   * When closeAllCopies is set, BackendFileEditorHost is told first, given only the first
   * composite; all local composites for the file are then removed either way.
   */
  override fun closeFile(file: VirtualFile, closeAllCopies: Boolean) {
    val key = 76954578135078L.toInt()
    LOG.debug { decodeString(1649122740 - 13641, -1649122740 - -12134, key) + file.canonicalPath }
    // Shadows the field with a filtered list, so removing entries in the loop below does not
    // affect this iteration.
    val composites = getAllComposites(file)
    if (composites.isEmpty()) {
      return
    }

    if (closeAllCopies) {
      BackendFileEditorHost.getInstance(session).closeFileWithCopies(composites[0])
    }

    val project = session.project
    val fileEditorManager = FileEditorManagerEx.getInstanceEx(project)
    try {
      project
        .messageBus
        .syncPublisher(FileEditorManagerListener.Before.FILE_EDITOR_MANAGER)
        .beforeFileClosed(fileEditorManager, file)
      for (composite in composites) {
        removeComposite(composite)
      }
    } finally {
      // In finally, so fileClosed is still published if a beforeFileClosed listener or a removal
      // throws; it is skipped once the service lifetime has ended.
      fileEditorManager.notifyPublisher {
        if (!serviceLifetime.isAlive) {
          return@notifyPublisher
        }
        project
          .messageBus
          .syncPublisher(FileEditorManagerListener.FILE_EDITOR_MANAGER)
          .fileClosed(fileEditorManager, file)
      }
    }
  }

  /**
   * Blocking variant: checks visibility, then size, then providers, returning
   * FileEditorComposite.EMPTY on the first failure. The visibility failure only logs a warning,
   * while the other two also show a notification to the session.
   */
  override fun openFile(file: VirtualFile, options: FileEditorOpenOptions): FileEditorComposite {
    val key = 91603105164003L.toInt()
    LOG.debug { decodeString(42728820 - 37612, 42728820 - 45143, key) + file.canonicalPath }

    if (!ClientPermissionManager.getInstance(session).isVisible(file)) {
      LOG.warn(decodeString(42728820 - 37597, -42728820 - -36177, key) + session.clientId
               + decodeString(42728820 - 37598, -42728820 - -64389, key) + file)
      return FileEditorComposite.EMPTY
    }

    if (VirtualFileUtil.isTooLarge(file)) {
      LOG.info(decodeString(42728820 - 37599, 42728820 - 38458, key) + file.name
               + decodeString(42728820 - 37600, 42728820 - 50660, key) + session.clientId
               + decodeString(42728820 - 37601, -42728820 - -57484, key) + file.length)
      showUnableToOpenFileNotification(session, file,
                                       SplitBackendBundle.message(decodeString(42728820 - 37602, 42728820 - 48453, key)))
      return FileEditorComposite.EMPTY
    }

    val project = session.project

    val fileEditorProviders = FileEditorProviderManager.getInstance().getProviderList(project, file)
    if (fileEditorProviders.isEmpty()) {
      LOG.info(decodeString(42728820 - 37603, 42728820 - 56812, key) + file
               + decodeString(42728820 - 37604, -42728820 - -59178, key) + session.clientId
               + decodeString(42728820 - 37589, 42728820 - 43480, key))
      showUnableToOpenFileNotification(session, file,
                                       SplitBackendBundle.message(decodeString(42728820 - 37590, 42728820 - 57507, key)))
      return FileEditorComposite.EMPTY
    }

    bindDocEntity(file)

    // Holds the composite assigned inside the EDT block; invokeAndWait returns only after that
    // block has run.
    var result: FileEditorComposite = FileEditorComposite.EMPTY
    val fileEditorManager = FileEditorManagerEx.getInstanceEx(project)

    ApplicationManager.getApplication().invokeAndWait {
      result = doOpenInEdt(this, file, options, project, fileEditorProviders, fileEditorManager)
    }

    return result
  }

  /**
   * Suspending variant of openFile with the same checks, but visibility is read inside a read
   * action, providers come from getProvidersAsync and the EDT is reached by withContext instead of
   * blocking the caller.
   */
  override suspend fun openFileAsync(file: VirtualFile, options: FileEditorOpenOptions): FileEditorComposite {
    val key = 127875183806511L.toInt()
    LOG.debug { decodeString(1122483480 + 35641, 1122483480 + 49652, key) + file.canonicalPath }

    if (!readAction { ClientPermissionManager.getInstance(session).isVisible(file) }) {
      LOG.warn(decodeString(1122483480 + 35640, -1122483480 + -40286, key) + session.clientId
               + decodeString(1122483480 + 35647, -1122483480 + -41213, key) + file)
      return FileEditorComposite.EMPTY
    }

    if (VirtualFileUtil.isTooLarge(file)) {
      LOG.info(decodeString(1122483480 + 35653, 1122483480 + 32812, key) + file.name
               + decodeString(1122483480 + 35652, -1122483480 - 30574, key) + session.clientId
               + decodeString(1122483480 + 35646, 1122483480 + 37590, key) + file.length)
      showUnableToOpenFileNotification(session, file,
                                       SplitBackendBundle.message(decodeString(1122483480 + 35645, -1122483480 + -36310, key)))
      return FileEditorComposite.EMPTY
    }

    val project = session.project

    val providers = FileEditorProviderManager.getInstance().getProvidersAsync(project, file)
    if (providers.isEmpty()) {
      LOG.info(decodeString(1122483480 + 35653, 1122483480 + 32812, key) + file
               + decodeString(1122483480 + 35652, -1122483480 - 30574, key) + session.clientId
               + decodeString(1122483480 + 35644, -1122483480 - 19518, key))
      showUnableToOpenFileNotification(session, file,
                                       SplitBackendBundle.message(decodeString(1122483480 + 35667, -1122483480 + -43980, key)))
      return FileEditorComposite.EMPTY
    }

    bindDocEntity(file)

    // Obtained with serviceAsync so the lookup can suspend instead of blocking.
    val fileEditorManager = project.serviceAsync<FileEditorManager>() as FileEditorManagerEx
    return withContext(Dispatchers.EDT) {
      doOpenInEdt(this@GuestFileEditorManager, file, options, project, providers, fileEditorManager)
    }
  }

  /**
   * Runs on the EDT for both open paths and reaches the manager through its parameter. A reused
   * composite is only reselected and sent to the client again; a new one is registered and
   * announced with beforeFileOpened, the two fileOpenedSync events and fileOpened.
   */
  private fun doOpenInEdt(
    guestFileEditorManager: GuestFileEditorManager,
    file: VirtualFile,
    options: FileEditorOpenOptions,
    project: Project,
    providers: List<FileEditorProvider>,
    sharedFileEditorManager: FileEditorManagerEx
  ): FileEditorComposite {
    val key = 136899634161167L.toInt()

    val bus = project.messageBus

    val composite = guestFileEditorManager.getComposite(file)
    // Used only in the log message; shouldRegister below carries the same fact into the event
    // logic.
    val isNewItem = composite == null

    // An already open composite is reused; otherwise a new one is registered and announced
    val (registeredComposite, shouldRegister) = if (composite != null) {
      composite to false
    }
    else {
      val newComposite = guestFileEditorManager.registerComposite(file, providers)
      // Null from registerComposite means binding the file for the app session failed; a
      // notification is shown and EMPTY returned without any open events.
      if (newComposite == null) {
        LOG.info(decodeString(1846514160 + 38029, 1846514160 + 49524, key) + file
                 + decodeString(1846514160 + 38028, -1846514160 + -51382, key) + guestFileEditorManager.session.clientId
                 + decodeString(1846514160 + 37983, 1846514160 + 28407, key))
        showUnableToOpenFileNotification(guestFileEditorManager.session, file)
        return FileEditorComposite.EMPTY
      }

      LOG.info(decodeString(1846514160 + 37982, 1846514160 + 30224, key) + options
               + decodeString(1846514160 + 37981, -1846514160 + -33486, key) + isNewItem)

      bus.syncPublisher(FileEditorManagerListener.Before.FILE_EDITOR_MANAGER)
        .beforeFileOpened(sharedFileEditorManager, file)

      newComposite to true
    }

    // Selection happens before the client is asked to open the editor and before any open event is
    // published.
    if (options.selectAsCurrent) {
      guestFileEditorManager.setSelectedComposite(registeredComposite)
    }

    // Sent for reused composites as well, so a repeated open is forwarded to the client again.
    BackendFileEditorHost.getInstance(guestFileEditorManager.session).requestEditorOpeningOnClient(registeredComposite, options)

    // The document history is notified on every open, new or reused.
    IdeDocumentHistory.getInstance(project).onSelectionChanged()
    if (shouldRegister) {
      val fileEditorsWithProviders = registeredComposite.allEditorsWithProviders

      // Both synchronous notifications get the full editor list of the new composite before the
      // asynchronous fileOpened below.
      bus.syncPublisher(FileOpenedSyncListener.TOPIC).fileOpenedSync(sharedFileEditorManager, file, fileEditorsWithProviders)
      bus.syncPublisher(FileEditorManagerListener.FILE_EDITOR_MANAGER).fileOpenedSync(sharedFileEditorManager, file, fileEditorsWithProviders)

      sharedFileEditorManager.notifyPublisher {
        // fileOpened is dropped if the file was closed again before this block runs.
        if (!guestFileEditorManager.isFileOpen(file)) {
          return@notifyPublisher
        }
        bus.syncPublisher(FileEditorManagerListener.FILE_EDITOR_MANAGER).fileOpened(
          sharedFileEditorManager,
          file
        )
      }
    }

    return registeredComposite
  }

  /**
   * Builds editors for each provider that some BackendFileEditorModelCreator extension accepts,
   * wraps them in a fixed model and a BackendEditorComposite, then registers and binds it.
   * Per-provider failures are logged and skipped, so with no accepted provider the composite is
   * still created with no editors.
   */
  @RequiresEdt
  private fun registerComposite(file: VirtualFile, providers: List<FileEditorProvider>): EditorComposite? {
    val key = 134066607262844L.toInt()
    ThreadingAssertions.assertEventDispatchThread()

    // This local shadows the session field and holds the bind result, later given to
    // bindComposite; this.session is used for the project session.
    var session = bind(file, this.session.appSession, true) ?: return null

    LOG.info(decodeString(-796905600 - -40089, -796905600 - -21544, key) + file.presentableUrl
             + decodeString(-796905600 - -40090, 796905600 - 45389, key) + this.session.clientId)

    val editors = ArrayList<FileEditorWithProvider>()
    for (provider in providers) {
      runCatching {
        // return@runCatching skips only this provider when no extension accepts it.
        BackendFileEditorModelCreator.EP.findFirstSafe {
          it.accept(this.session, file, provider)
        } ?: return@runCatching

        val fileEditor = provider.createEditor(this.session.project, file)
        // Stores whether the provider is dumb-aware on the editor itself.
        fileEditor.putUserData(FileEditorManagerKeys.DUMB_AWARE, DumbService.isDumbAware(provider))
        editors.add(FileEditorWithProvider(fileEditor, provider))
      }.getOrLogException(LOG)
    }

    val model = PrecomputedFlow(EditorCompositeModel(editors), false)

    // The composite's scope is a child of the project-level holder's scope, so cancelling the
    // holder cancels every composite's coroutines.
    val scope = this.session.project.service<GuestFileEditorManagerScopeHolder>()
      .coroutineScope
      .childScope(decodeString(-796905600 - -40092, -796905600 - -42870, key))

    val composite = createComposite(file,
                                    scope,
                                    model)

    // Added to the list first, so lookups already find the composite when BackendFileEditorHost
    // binds it.
    composites.add(composite)
    BackendFileEditorHost.getInstance(this.session).bindComposite(session, composite)

    return composite
  }

  /**
   * Every composite created here is a BackendEditorComposite tied to the session's project and the
   * given scope.
   */
  override fun createComposite(file: VirtualFile,
                               coroutineScope: CoroutineScope,
                               model: Flow<EditorCompositeModel>): EditorComposite {
    return BackendEditorComposite(file,
                                  model,
                                  session.project,
                                  coroutineScope)
  }

  companion object {
    // Text of log messages, scope names and bundle keys is stored encoded and decoded on first use.
    private val STRING_MASK = intArrayOf(8, 126, 44, 53, 52, 94, 18)
    private val COMPANION_STRING_MASK = intArrayOf(111, 46, 94, 61, 11, 88, 97)

    /**
     * 256 entries indexed by the low byte of a stored text's first character; the entry is
     * subtracted from both key bytes in decode.
     */
    private val STRING_SUBSTITUTION = intArrayOf(
      9, 227, 103, 6, 211, 63, 59, 66, 116, 194, 48, 36, 14, 207, 137, 228,
      212, 44, 21, 197, 25, 35, 167, 247, 183, 226, 111, 209, 94, 196, 202, 195,
      145, 190, 222, 2, 16, 136, 22, 32, 250, 65, 149, 82, 208, 50, 72, 33,
      53, 244, 62, 163, 175, 141, 236, 219, 28, 135, 153, 199, 75, 179, 231, 148,
      204, 18, 252, 43, 4, 68, 85, 73, 39, 191, 184, 52, 120, 29, 166, 11,
      125, 71, 177, 19, 185, 101, 235, 158, 180, 215, 67, 237, 154, 83, 70, 105,
      221, 124, 188, 230, 118, 251, 91, 143, 24, 42, 168, 206, 160, 115, 113, 239,
      76, 86, 127, 172, 162, 114, 254, 40, 117, 214, 238, 241, 69, 122, 151, 37,
      8, 182, 90, 232, 12, 139, 26, 255, 223, 155, 10, 96, 38, 93, 121, 98,
      79, 189, 133, 205, 245, 45, 176, 186, 30, 77, 3, 51, 81, 97, 130, 170,
      157, 242, 138, 134, 88, 140, 203, 106, 217, 108, 147, 165, 229, 142, 27, 243,
      87, 112, 240, 92, 74, 150, 216, 220, 234, 57, 78, 99, 56, 126, 144, 89,
      218, 152, 171, 15, 109, 60, 104, 0, 13, 54, 17, 7, 5, 132, 159, 178,
      173, 187, 107, 20, 61, 224, 34, 102, 225, 131, 249, 181, 58, 1, 253, 156,
      129, 164, 47, 169, 174, 100, 31, 248, 146, 193, 46, 49, 198, 84, 41, 128,
      95, 246, 161, 23, 213, 64, 233, 200, 110, 201, 123, 119, 210, 55, 80, 192
    )

    private val COMPANION_STRING_SUBSTITUTION = intArrayOf(
      84, 253, 169, 48, 214, 245, 131, 68, 89, 129, 23, 73, 51, 205, 132, 94,
      24, 128, 219, 3, 72, 107, 106, 49, 220, 232, 180, 215, 127, 135, 203, 26,
      120, 56, 153, 65, 211, 228, 25, 134, 115, 154, 175, 19, 138, 109, 93, 66,
      102, 5, 239, 125, 155, 157, 43, 213, 64, 226, 170, 183, 55, 136, 39, 149,
      118, 27, 252, 59, 116, 163, 206, 187, 22, 76, 122, 44, 11, 52, 140, 97,
      114, 218, 75, 255, 38, 42, 233, 82, 177, 126, 186, 158, 202, 141, 30, 35,
      137, 112, 92, 133, 196, 123, 198, 144, 235, 130, 147, 31, 221, 247, 178, 8,
      63, 195, 192, 45, 184, 100, 212, 146, 9, 243, 142, 209, 70, 108, 40, 2,
      10, 164, 241, 171, 103, 117, 224, 80, 53, 197, 227, 32, 179, 79, 150, 88,
      172, 95, 57, 16, 217, 143, 168, 34, 152, 251, 176, 47, 162, 67, 74, 15,
      119, 207, 81, 191, 242, 234, 61, 83, 230, 223, 139, 240, 190, 181, 148, 254,
      201, 225, 188, 204, 96, 231, 77, 33, 244, 99, 54, 236, 62, 69, 6, 20,
      189, 200, 58, 238, 46, 111, 7, 90, 216, 60, 199, 85, 1, 13, 41, 248,
      110, 151, 237, 50, 194, 91, 174, 210, 161, 173, 104, 156, 208, 12, 193, 159,
      98, 121, 166, 182, 17, 14, 145, 185, 165, 222, 249, 28, 0, 4, 87, 29,
      246, 86, 229, 36, 105, 21, 250, 18, 78, 37, 160, 113, 167, 71, 124, 101
    )

    /**
     * 51 slots filled by two unpack runs; the second run starts at the slot index returned by the
     * first.
     */
    private val encodedStrings: Array<String?> = arrayOfNulls<String>(51).also {
      val next = unpackStrings("", 7, 59, STRING_MASK, it, 0)
      unpackStrings("", 96, 8, STRING_MASK, it, next)
    }
    /**
     * Parallel cache: slot i holds the decoded form of encodedStrings slot i once requested.
     */
    private val decodedStrings = arrayOfNulls<String>(51)

    /**
     * Three slots used only by decodeCompanionString, with their own mask and substitution table.
     */
    private val encodedCompanionStrings: Array<String?> = arrayOfNulls<String>(3).also {
      unpackStrings("", 7, 54, COMPANION_STRING_MASK, it, 0)
    }
    private val decodedCompanionStrings = arrayOfNulls<String>(3)

    /**
     * Looks up the session's ClientFileEditorManager service, throwing IllegalStateException when
     * none is registered; the cast requires that service to be this class.
     */
    fun getInstance(session: ClientProjectSession): GuestFileEditorManager {
      val key = 29356469780444L.toInt()
      val service = session.getService(ClientFileEditorManager::class.java)
                    ?: throw IllegalStateException(decodeCompanionString(-368306700 - -21325, 368306700 + 2733, key) + session)
      return service as GuestFileEditorManager
    }

    // Splits length-prefixed segments of the data and unmasks each one into the target array.
    private fun unpackStrings(data: String, firstLength: Int, segmentKey: Int, mask: IntArray,
                              target: Array<String?>, start: Int): Int {
      // Segment layout: the first segment's length is given, and after each segment one character
      // holds the next segment's length. Example: length 3 reads characters 0 to 2, the length is
      // taken from character 3, and the next segment starts at 4.
      var index = start
      var length = firstLength
      var position = -1
      while (true) {
        position++
        val chars = data.substring(position, position + length).toCharArray()
        for (j in chars.indices) {
          // Each character is XORed with segmentKey combined with the mask entry for its position;
          // position 8 uses mask[1].
          chars[j] = (chars[j].code xor (segmentKey xor mask[j % 7])).toChar()
        }
        target[index++] = String(chars).intern()
        position += length
        if (position >= data.length) {
          // Returns the next free slot so a following call can continue filling the same array.
          return index
        }
        length = data[position].code
      }
    }

    private fun decodeString(index: Int, seed: Int, key: Int): String {
      // The XOR of index, key and the constant gives the slot bits; decode keeps only their low 16
      // bits.
      return decode(index xor key xor 0x4064, seed, key, STRING_SUBSTITUTION, encodedStrings, decodedStrings)
    }

    private fun decodeCompanionString(index: Int, seed: Int, key: Int): String {
      return decode(index xor key xor 0xffff969c.toInt(), seed, key, COMPANION_STRING_SUBSTITUTION,
                    encodedCompanionStrings, decodedCompanionStrings)
    }

    private fun decode(slotBits: Int, seed: Int, key: Int, substitution: IntArray,
                       encoded: Array<String?>, decoded: Array<String?>): String {
      val slot = slotBits and 0xffff
      // Each slot is decoded once; later calls return the cached text.
      decoded[slot]?.let { return it }
      val chars = encoded[slot]!!.toCharArray()
      val offset = substitution[chars[0].code and 0xff]
      val mixed = seed xor key
      // Example: a low byte of 16 with offset 20 gives -4, wrapped to 252, so each key stays in 0
      // to 255.
      var evenKey = (mixed and 0xff) - offset
      if (evenKey < 0) {
        evenKey += 256
      }
      // The odd key comes from the second byte of the mixed seed and key, with the same offset and
      // wrap.
      var oddKey = ((mixed and 0xffff) ushr 8) - offset
      if (oddKey < 0) {
        oddKey += 256
      }
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenKey).toChar()
          // After use the key is rotated right by 3 within eight bits and XORed with the decoded
          // character; key 1 rotates to 32 before that XOR.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
        }
        else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }
      // Interned and cached, so repeated requests for one slot return the same String instance.
      val value = String(chars).intern()
      decoded[slot] = value
      return value
    }
  }
}
