/*
 * Hosts a backend settings session for one client app session: it publishes configurables through
 * the remote settings model and serves their Swing components to the frontend. bind runs one
 * refresh on the EDT, then asks for another each time a plugin is loaded or unloaded.
 * requestRefresh merges bursts of requests through an atomic flag. refreshRemoteSettingsModel
 * either stores a new RemoteSettingsSession under the project key or waits until the old session
 * can be disposed. createNewSession wires the session's apply and cancel signals and each
 * configurable model to the configurable's apply, reset and modification check, while components
 * are created lazily, cached by identity and disposed together.
 */
package com.jetbrains.rdserver.options

import com.intellij.codeWithMe.ClientId
import com.intellij.ide.DataManager
import com.intellij.ide.plugins.DynamicPluginListener
import com.intellij.ide.plugins.IdeaPluginDescriptor
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.EDT
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.options.Configurable
import com.intellij.openapi.options.ConfigurableGroup
import com.intellij.openapi.options.ConfigurationException
import com.intellij.openapi.options.UnnamedConfigurable
import com.intellij.openapi.options.ex.ConfigurableCardPanel
import com.intellij.openapi.options.ex.Settings
import com.intellij.openapi.options.newEditor.SettingsTreeView
import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.ui.Messages
import com.intellij.openapi.util.Key
import com.intellij.openapi.util.text.HtmlBuilder
import com.intellij.openapi.util.text.HtmlChunk
import com.jetbrains.codeWithMe.model.BeControlConfigurableComponentContent
import com.jetbrains.codeWithMe.model.ConfigurableComponent
import com.jetbrains.codeWithMe.model.ConfigurableModel
import com.jetbrains.codeWithMe.model.EmptyConfigurableComponentContent
import com.jetbrains.codeWithMe.model.MethodLookup
import com.jetbrains.codeWithMe.model.RemoteSettingsModel
import com.jetbrains.codeWithMe.model.RemoteSettingsSession
import com.jetbrains.codeWithMe.model.RemoteSettingsSessionKey
import com.jetbrains.codeWithMe.model.TopComponentControllerModel
import com.jetbrains.codeWithMe.model.TopComponentModel
import com.jetbrains.codeWithMe.model.getRemoteSettingsModel
import com.jetbrains.rd.platform.getRdProjectId
import com.jetbrains.rd.ui.bedsl.dsl.label
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.viewNotNull
import com.jetbrains.rdserver.SplitBackendBundle
import com.jetbrains.rdserver.core.protocol
import com.jetbrains.rdserver.lux.util.createDirectTransferComponent
import java.awt.Component
import java.lang.reflect.InvocationTargetException
import java.util.IdentityHashMap
import java.util.concurrent.atomic.AtomicBoolean
import javax.swing.JComponent
import javax.swing.JDialog
import javax.swing.JPanel
import javax.swing.SwingUtilities
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jetbrains.concurrency.Promise
import org.jetbrains.concurrency.resolvedPromise

/**
 * Owns one settings session per (lifetime, project, client session); project may be null, in which
 * case the key carries a null project id and error dialogs fall back to the session's first
 * project.
 */
internal class BackendRemoteSettingsHost(
  private val lifetime: Lifetime,
  private val project: Project?,
  internal val session: ClientAppSession,
) {
  internal companion object {
    // Encrypted string table, unpacked before any other static state is created
    private val encryptedStrings = arrayOfNulls<String>(29).also {
      // unpackStrings returns the next free slot, so the second call appends its entries right
      // after those of the first into the same 29-slot array.
      val next = unpackStrings("", 8, 62, ::hostMaskOffset, it, 0)
      unpackStrings("", 11, 50, ::hostMaskOffset, it, next)
    }
    /**
     * Lazily filled cache parallel to encryptedStrings; a slot is decoded once and then returned
     * from here on every later lookup.
     */
    private val decryptedStrings = arrayOfNulls<String>(29)

    internal val LOG = logger<BackendRemoteSettingsHost>()
    /**
     * Set on the root pane of any dialog that hosts a transferred configurable component; its
     * initializer calls decryptString, so it must stay declared after both string arrays because
     * companion properties initialize in textual order.
     */
    val SETTINGS_HOST_WINDOW_KEY = Key.create<Boolean>(
      decryptString(196867140 + (-13771).toChar().code, 196998210 - (-1387).toChar().code, 84099951536606L.toInt()))

    // Returns the cached plain text of a string table entry, decrypting it on first use
    private fun decryptString(index: Int, mix: Int, seed: Int): String {
      // The slot is derived by XOR-ing the index with the seed and a fixed constant, keeping the
      // low 16 bits; the result must land inside the 29 unpacked entries, and the non-null
      // assertion relies on that slot having been filled during unpacking.
      val slot = (index xor seed xor 0x17bd) and 0xffff
      return decryptedStrings[slot]
             ?: decodeString(encryptedStrings[slot]!!, mix, seed, ::hostSubstitution).also { decryptedStrings[slot] = it }
    }
  }

  // Encrypted string table of the session creation coroutine, unpacked on first use
  private object SessionStrings {
    /**
     * Being a nested object, this table is built only when decrypt is first called, which happens
     * at the end of createNewSession.
     */
    private val encrypted = arrayOfNulls<String>(2).also {
      unpackStrings("", 29, 24, ::sessionMaskOffset, it, 0)
    }
    private val decrypted = arrayOfNulls<String>(2)

    fun decrypt(index: Int, mix: Int, seed: Int): String {
      // Same slot scheme as the companion's decryptString, with its own constant, mask offsets and
      // substitution table; only two slots exist here.
      val slot = (index xor seed xor 0xffff9e0e.toInt()) and 0xffff
      return decrypted[slot]
             ?: decodeString(encrypted[slot]!!, mix, seed, ::sessionSubstitution).also { decrypted[slot] = it }
    }
  }

  /**
   * Identifies this host's entry in model.remoteSettingsSessions; refreshRemoteSettingsModel reads
   * and replaces the session under this key.
   */
  internal val key = RemoteSettingsSessionKey(project?.getRdProjectId())

  /**
   * True from the moment a refresh is queued until its coroutine starts on the EDT; it keeps at
   * most one refresh pending at a time.
   */
  private val isRefreshRequested = AtomicBoolean(false)

  /**
   * Read through the session's protocol on every access rather than cached.
   */
  internal val model: RemoteSettingsModel
    get() = session.protocol.getRemoteSettingsModel()

  /**
   * Keyed by reference identity, so two configurables that compare equal still get separate
   * components; the keys are exactly the configurables whose UI resources disposeComponents
   * releases.
   */
  private val initializedConfigurables = IdentityHashMap<Configurable, JComponent?>()

  /**
   * Returns the cached component, or creates and caches one only when createIfNeeded is true; with
   * false, a configurable never asked for before yields null.
   */
  internal fun getComponent(configurable: Configurable, createIfNeeded: Boolean): JComponent? {
    var component = initializedConfigurables[configurable]
    if (component == null && createIfNeeded) {
      component = ConfigurableCardPanel.createConfigurableComponent(configurable)
      initializedConfigurables[configurable] = component
    }
    return component
  }

  /**
   * Releases UI resources of every configurable that was given a component, then clears the cache
   * so the next session builds fresh components.
   */
  private fun disposeComponents() {
    initializedConfigurables.keys.forEach {
      it.disposeUIResources()
    }
    initializedConfigurables.clear()
  }

  /**
   * The returned Job runs the first refresh on the EDT before subscribing to plugin events; the
   * subscription is not made if the lifetime is already cancelled when the coroutine would start.
   */
  fun bind(): Job {
    return lifetime.coroutineScope.launch {
      withContext(Dispatchers.EDT) {
        requestRefresh()
      }
      // The connection belongs to a nested disposable of the lifetime, so the plugin listener is
      // removed when the lifetime terminates.
      ApplicationManager.getApplication().messageBus
          .connect(lifetime.createNestedDisposable())
          .subscribe(DynamicPluginListener.TOPIC, object : DynamicPluginListener {
            // Loading or unloading a plugin can change the set of configurables, so the session is
            // rebuilt through the usual coalesced refresh.
            override fun pluginLoaded(pluginDescriptor: IdeaPluginDescriptor) {
              requestRefresh()
            }

            override fun pluginUnloaded(pluginDescriptor: IdeaPluginDescriptor, isUpdate: Boolean) {
              requestRefresh()
            }
          })
    }
  }

  internal fun requestRefresh() {
    // compareAndSet lets only the first caller schedule a refresh; later calls return immediately
    // until the queued coroutine starts, so three quick requests produce one refresh.
    if (!isRefreshRequested.compareAndSet(/* expectedValue = */ false, /* newValue = */ true))
      return

    lifetime.coroutineScope.launch(Dispatchers.EDT) {
      // The flag is cleared before refreshing, not after, so a request that arrives while the
      // refresh runs schedules another one instead of being lost.
      isRefreshRequested.set(false)
      refreshRemoteSettingsModel()
    }
  }

  /**
   * Chooses one of four cases from the current session under key: none, disposable now, not yet
   * marked for disposal, or already marked and waiting.
   */
  private suspend fun refreshRemoteSettingsModel() {
    val stringSeed = 140538212150430L.toInt()
    val oldSession = model.remoteSettingsSessions[key]

    // No session yet: a new one is built and stored directly.
    if (oldSession == null) {
      LOG.trace(decryptString(-1707711030 - -5462, -1707711030 - 5768, stringSeed))
      model.remoteSettingsSessions[key] = createNewSession()
    }
    else if (oldSession.canBeDisposed.value) {
      LOG.trace(decryptString(-1707711030 - -5469, -1707711030 - 20097, stringSeed))
      model.remoteSettingsSessions[key] = createNewSession()
    }
    else if (!oldSession.plannedToDispose.value) {
      // Mark the current session for disposal and recreate it once it can be disposed
      LOG.trace(decryptString(-1707711030 - -5468, -1707711030 - 14609, stringSeed))
      // Marking the session lets the other side know it should become disposable; the branch below
      // then waits for that.
      oldSession.plannedToDispose.set(true)

      // The callback fires on each value of canBeDisposed for as long as this host's lifetime
      // lasts; when the value becomes true, a refresh is requested and reaches the replace branch
      // above.
      oldSession.canBeDisposed.advise(lifetime) {
        val adviseSeed = 68698389746065L.toInt()
        LOG.trace(decryptString(387836130 + 7517, 387836130 + 11228, adviseSeed) + it)
        if (it) {
          LOG.trace(decryptString(387836130 + 7510, 387836130 + 24829, adviseSeed))
          requestRefresh()
        }
      }
    }
    else {
      // Already marked, so a callback from an earlier refresh is waiting and nothing more is
      // registered.
      LOG.trace(decryptString(-1707711030 - -5467, -1707711030 - 9015, stringSeed))
    }
  }


  /**
   * Built on the Default dispatcher; a client that is not the controller gets an empty session
   * with no configurables or groups.
   */
  private suspend fun createNewSession(): RemoteSettingsSession = withContext(Dispatchers.Default) {
    val stringSeed = 8923092024206L.toInt()
    if (!session.isController) {
      return@withContext RemoteSettingsSession(emptyList(), emptyList())
    }

    // Supplies both the descriptions sent to the frontend and the configurable instances looked up
    // later by id.
    val configurablesStorage = BackendConfigurablesStorage(project)

    val settingsSession = RemoteSettingsSession(
      configurablesInfos = configurablesStorage.configurablesInfos,
      groupInfos = configurablesStorage.groupInfos
    )

    // Configurables shown in this session; checked and applied when the session is applied
    val probablyChangedConfigurables = mutableSetOf<UnnamedConfigurable>()

    // Only getConfigurables carries data: each id listed by the storage is resolved, and ids the
    // storage cannot resolve are dropped.
    val group = object : ConfigurableGroup {
      override fun getDisplayName(): String = ""

      override fun getConfigurables(): Array<Configurable> =
        configurablesStorage.configurablesInfos.mapNotNull { configurablesStorage.getConfigurable(it.id) }.toTypedArray()
    }
    val rootSettingsFrontendEntries = listOf(group)
    // Minimal Settings seen by configurable UIs through the data context: selection does nothing
    // and resolves at once, UI lookup goes through this host's component cache, and every
    // modification check marks the configurable for checking on apply.
    val mySettings = object : Settings(rootSettingsFrontendEntries) {
      override fun selectImpl(configurable: Configurable?): Promise<in Any> = resolvedPromise()

      override fun getConfigurableWithInitializedUiComponent(configurableId: String,
                                                             initializeUiComponentIfNotYet: Boolean): Configurable? {
        // Unknown ids yield null; otherwise the component is created only if asked, and the
        // configurable is returned either way.
        val configurable = find(configurableId) ?: return null
        this@BackendRemoteSettingsHost.getComponent(configurable, initializeUiComponentIfNotYet)
        return configurable
      }

      override fun checkModifiedImpl(configurable: Configurable) {
        probablyChangedConfigurables.add(configurable)
      }
    }

    // Invisible anchor whose data provider answers Settings.KEY with mySettings; transferred
    // components use it as their data context so UI code can find the Settings.
    val dataContextPanel = JPanel()
    // The provider is registered only while the lifetime is alive and removed when the lifetime
    // ends.
    lifetime.bracketIfAlive(
    {
      DataManager.registerDataProvider(dataContextPanel) { id ->
        if (Settings.KEY.`is`(id)) mySettings else null
      }
    },
    {
      DataManager.removeDataProvider(dataContextPanel)
    }
    )

    // Apply checks and applies the collected configurables first, then forgets them and disposes
    // all components; this order keeps components alive while apply runs.
    settingsSession.apply.advise(lifetime) {
      applyChangesIfNeed(probablyChangedConfigurables)
      probablyChangedConfigurables.clear()
      disposeComponents()
    }

    // Cancel drops the collected configurables without applying and disposes components the same
    // way.
    settingsSession.cancel.advise(lifetime) {
      probablyChangedConfigurables.clear()
      disposeComponents()
    }

    val spotlightsManager = BackendSpotlightsManager(
      project = project,
      frontendBackendSettingsGroups = listOf(group),
      remoteSettingsSession = settingsSession,
      settingsSessionLifetime = lifetime,
      configurablesBindScope = lifetime.coroutineScope
    )
    // Each configurable model from the frontend gets its own lifetime; an id the storage does not
    // know is reported and shown as an error label instead of being wired.
    settingsSession.configurablesModels.view(lifetime) { configurableModelLifetime, configurableId, configurableModel ->
      val configurable = configurablesStorage.getConfigurable(configurableId)
      if (configurable == null) {
        showConfigurableNotFoundError(configurableId, configurableModel, configurableModelLifetime)
        return@view
      }

      // Every configurable the frontend opens is checked for modification on session apply, even
      // if no check was ever requested.
      probablyChangedConfigurables.add(configurable)

      initConfigurableModel(configurableModel, configurable, configurableModelLifetime, spotlightsManager, dataContextPanel)
    }

    LOG.trace(SessionStrings.decrypt(1850053050 - 11322, 1850053050 - 4912, stringSeed))

    return@withContext settingsSession
  }

  /**
   * Links one frontend configurable model to its configurable; the Swing component is created once
   * here and shared by every content view of this model.
   */
  private fun initConfigurableModel(configurableModel: ConfigurableModel,
                                    configurable: Configurable,
                                    configurableModelLifetime: Lifetime,
                                    spotlightsManager: BackendSpotlightsManager,
                                    dataContextPanel: JComponent) {
    // Component creation and every call into the configurable below run under the local client id.
    val component = ClientId.withExplicitClientId(ClientId.localId) { getComponent(configurable, true) }

    // A ConfigurationException from apply is logged and shown in a dialog; any other exception is
    // not caught here.
    configurableModel.apply.advise(configurableModelLifetime) {
      try {
        ClientId.withExplicitClientId(ClientId.localId) { configurable.apply() }
      }
      catch (error: ConfigurationException) {
        LOG.warn(error)
        showOnApplyExceptionMessage(error, configurable)
      }
    }

    configurableModel.reset.advise(configurableModelLifetime) {
      ClientId.withExplicitClientId(ClientId.localId) { configurable.reset() }
    }

    // The frontend asks by firing checkIsModified, and the answer is sent back through the
    // isModified property.
    configurableModel.checkIsModified.advise(configurableModelLifetime) {
      val isModified = ClientId.withExplicitClientId(ClientId.localId) { configurable.isModified }
      configurableModel.isModified.set(isModified)
    }

    // Each non-null content model gets filled with the shared component under its own lifetime.
    configurableModel.contentComponent.viewNotNull(configurableModelLifetime) { lt, componentModel ->
      createComponent(componentModel, configurable, component, lt, spotlightsManager, dataContextPanel)
    }

    // Only configurables that offer a top component provider get their top component model wired.
    configurable.asTopComponentProvider()?.let { topComponentProvider ->
      configurableModel.topComponentModel.viewNotNull(configurableModelLifetime) { lt, topComponentModel ->
        createComponent(topComponentModel, topComponentProvider, lt)
      }
    }
  }

  /**
   * Looks up the error text from the bundle with the configurable id as argument, logs it as an
   * error and shows it as a label in any content model the frontend sets later.
   */
  private fun showConfigurableNotFoundError(configurableId: String, configurableModel: ConfigurableModel, lifetime: Lifetime) {
    val errorMessage = SplitBackendBundle.message(
      decryptString(-1172027940 - -9315, -1172027940 - -12283, 112110359313802L.toInt()), configurableId)

    LOG.error(errorMessage)

    // advise also delivers null content models, which the safe calls skip.
    configurableModel.contentComponent.advise(lifetime) { componentModel ->
      componentModel?.content?.set(BeControlConfigurableComponentContent(label(errorMessage)))
    }
  }

  /**
   * With no Swing component the frontend gets empty content; otherwise the component is
   * transferred with the spotlight painter installed under the same lifetime.
   */
  private fun createComponent(
    componentModel: ConfigurableComponent,
    configurable: Configurable,
    configurableComponent: JComponent?, lifetime: Lifetime,
    spotlightsManager: BackendSpotlightsManager,
    dataContextPanel: JComponent,
  ) {
    if (configurableComponent == null) {
      componentModel.content.set(EmptyConfigurableComponentContent())
    }
    else {
      spotlightsManager.installSpotlightPainter(configurableComponent, configurable, lifetime)

      // Passing dataContextPanel makes data lookups from the transferred component reach the
      // Settings provider registered in createNewSession.
      val beControl = createDirectTransferComponent(lifetime, session, configurableComponent,
                                                    dataContextComponent = dataContextPanel)

      // Mark the dialog hosting the component as a settings host window
      (SwingUtilities.getWindowAncestor(configurableComponent) as? JDialog)?.rootPane
          ?.putClientProperty(SETTINGS_HOST_WINDOW_KEY, java.lang.Boolean.TRUE)

      // Content is set last, after the painter and the window property are in place.
      componentModel.content.set(BeControlConfigurableComponentContent(beControl))
    }
  }

  /**
   * Creates a controller model, publishes it first, then asks the provider for its center
   * component with a controller that forwards each call into that model.
   */
  private fun createComponent(componentModel: TopComponentModel,
                              topComponentProvider: Configurable.TopComponentProvider,
                              lifetime: Lifetime) {
    val topComponentControllerModel = TopComponentControllerModel()
    componentModel.topComponentControllerModel.set(topComponentControllerModel)

    val componentController = object : Configurable.TopComponentController {
      override fun setLeftComponent(component: Component?) {
        // A null component clears the top left slot; any other component is transferred under the
        // same lifetime.
        topComponentControllerModel.topLeftComponent.set(component?.let { createDirectTransferComponent(lifetime, session, it) })
      }

      override fun showProject(hasProject: Boolean) {
        topComponentControllerModel.showProject.set(hasProject)
      }

      override fun showProgress(start: Boolean) {
        topComponentControllerModel.showProgress.set(start)
      }
    }
    val component = topComponentProvider.getCenterComponent(componentController)

    val beControl = createDirectTransferComponent(lifetime, session, component)

    componentModel.topComponent.set(beControl)
  }

  /**
   * Two passes: the first asks every collected configurable whether it is modified, counting and
   * logging failures as unmodified; the second applies only the modified ones, so a configurable
   * that throws from isModified is never applied.
   */
  private fun applyChangesIfNeed(probablyChangedConfigurables: Set<UnnamedConfigurable>) {
    val stringSeed = 101111036521870L.toInt()
    @Suppress("LocalVariableName")
    var ms_IsModified = 0L
    @Suppress("LocalVariableName")
    var ms_OnApply = 0L
    @Suppress("LocalVariableName")
    var ms_Total = 0L

    @Suppress("LocalVariableName")
    var count_Error_IsModified = 0
    @Suppress("LocalVariableName")
    var count_Error_OnApply = 0

    val modifiedConfigurables = mutableListOf<UnnamedConfigurable>()

    // ms_Total holds the start time, not a total; both durations below are measured from it.
    ms_Total = currentThreadCpuTimeMs()

    for (configurable in probablyChangedConfigurables) {
      val isModified = try {
        ClientId.withExplicitClientId(ClientId.localId) { configurable.isModified }
      }
      catch (t: Throwable) {
        count_Error_IsModified++

        LOG.error(t)

        false
      }

      if (isModified)
        modifiedConfigurables.add(configurable)
    }

    // For example, a start of 500 and a reading of 530 after the first pass give ms_IsModified =
    // 30.
    ms_IsModified = currentThreadCpuTimeMs() - ms_Total

    for (configurable in modifiedConfigurables) {
      try {
        // ConfigurationException is shown to the user and is not counted; only other throwables
        // count as apply errors.
        ClientId.withExplicitClientId(ClientId.localId) { configurable.apply() }
      }
      catch (error: ConfigurationException) {
        LOG.warn(error)
        showOnApplyExceptionMessage(error, configurable)
      }
      catch (t: Throwable) {
        count_Error_OnApply++

        LOG.error(t)
      }
    }

    // Continuing the example, a reading of 1530 gives ms_OnApply = 1530 - 500 - 30 = 1000.
    ms_OnApply = currentThreadCpuTimeMs() - ms_Total - ms_IsModified

    val countAll = probablyChangedConfigurables.size
    val countAffected = modifiedConfigurables.size

    val message = decryptString(-1083555690 - 1629, 1083555690 - 13152, stringSeed) + ms_IsModified +
                  decryptString(-1083555690 - 1630, 1083555690 + 3873, stringSeed) + ms_OnApply +
                  decryptString(-1083555690 - 1623, -1083555690 - 5885, stringSeed) + countAll +
                  decryptString(-1083555690 - 1624, 1083555690 - 5537, stringSeed) + countAffected +
                  decryptString(-1083555690 - 1625, -1083555690 - -4736, stringSeed) + count_Error_OnApply +
                  decryptString(-1083555690 - 1626, 1083555690 + 9484, stringSeed) + count_Error_OnApply

    // Slow runs are logged as warnings, with thresholds of 100 for the check pass and 1000 for the
    // apply pass; the example's 30 and 1000 exceed neither, since the test is strictly greater, so
    // it is only traced.
    if (ms_IsModified > 100 || ms_OnApply > 1000)
      LOG.warn(decryptString(-1083555690 - 1651, 1083555690 - 14647, stringSeed) + message)
    else
      LOG.trace(message)
  }

  /**
   * Builds an HTML message with a header line (naming the configurable when it is a Configurable)
   * followed by the exception's HTML, and shows it as an error dialog.
   */
  private fun showOnApplyExceptionMessage(error: ConfigurationException, configurable: UnnamedConfigurable) {
    val stringSeed = 92289820068456L.toInt()
    val htmlBuilder = HtmlBuilder()
    val project = if (configurable is Configurable) {
      htmlBuilder.append(SplitBackendBundle.message(
        decryptString(-437118450 + -(-950).toChar().code, -437118450 + -(-25626).toChar().code, stringSeed),
        configurable.displayName)).br()
      // The dialog's project comes from prepareProject for a named configurable; a null there, or
      // a plain UnnamedConfigurable, falls back to the first project session's project.
      SettingsTreeView.prepareProject(null, configurable)
    }
    else {
      htmlBuilder.append(SplitBackendBundle.message(
        decryptString(-437118450 + -(-953).toChar().code, -437118450 + -(-10623).toChar().code, stringSeed))).br()
      null
    }
    htmlBuilder.append(error.messageHtml)
    Messages.showMessageDialog(project ?: session.projectSessions.firstOrNull()?.project,
                               htmlBuilder.wrapWith(HtmlChunk.html()).toString(),
                               error.title,
                               Messages.getErrorIcon())
  }
}

// Timing source resolved through the method lookup table
private fun currentThreadCpuTimeMs(): Long {
  // The arguments and the method both come from MethodLookup, and the method is invoked as a
  // static call with no receiver; its result must be a Long or the cast fails.
  val arguments = MethodLookup.invocationArguments()
  val method = MethodLookup.resolveMethod(3190738733372229443L, 101111036521870L)
  try {
    return method.invoke(null, *arguments) as Long
  }
  catch (e: InvocationTargetException) {
    // Rethrows the exception thrown inside the invoked method instead of the reflection wrapper.
    throw e.targetException
  }
}

// Splits a packed table of length-prefixed entries and unmasks each entry; returns the next free index
private fun unpackStrings(packed: String, firstLength: Int, mask: Int, maskOffset: (Int) -> Int,
                          into: Array<String?>, start: Int): Int {
  var next = start
  var length = firstLength
  // Starting at -1 lets the increment below land on 0 for the first entry, which has no length
  // character; every later entry is preceded by one, which the same increment steps over.
  var position = -1
  while (true) {
    position++
    val chars = packed.substring(position, position + length).toCharArray()
    for (index in chars.indices) {
      // Each character is XOR-ed with the mask combined with a position offset that repeats every
      // seven characters.
      chars[index] = (chars[index].code xor (mask xor maskOffset(index % 7))).toChar()
    }
    into[next++] = String(chars).intern()
    position += length
    // Stops once the position passes the end of the packed text and returns the index after the
    // last filled slot.
    if (position >= packed.length) return next
    // The character right after an entry gives the length of the next entry.
    length = packed[position].code
  }
}

// Decrypts one unpacked entry with two rolling keys, alternating between even and odd positions
private fun decodeString(encrypted: String, mix: Int, seed: Int, substitution: (Int) -> Int): String {
  // Decodes one entry with two running keys, one for even positions and one for odd positions,
  // each seeded from one byte of mix xor seed.
  val chars = encrypted.toCharArray()
  // The first character's low byte picks an offset that is subtracted from both starting keys.
  val offset = substitution(chars[0].code and 0xff)
  val mixed = mix xor seed
  // Negative differences wrap into 0..255; for instance a byte of 16 minus an offset of 32 gives
  // -16, which becomes 240.
  var evenKey = ((mixed and 0xff) - offset).let { if (it < 0) it + 256 else it }
  var oddKey = (((mixed and 0xffff) ushr 8) - offset).let { if (it < 0) it + 256 else it }
  for (index in chars.indices) {
    if (index % 2 == 0) {
      chars[index] = (chars[index].code xor evenKey).toChar()
      // After each character is decoded, the key is rotated right by three bits within eight and
      // XOR-ed with the decoded character, so every character depends on all decoded characters
      // before it in the same parity.
      evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[index].code) and 0xff
    }
    else {
      chars[index] = (chars[index].code xor oddKey).toChar()
      oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[index].code) and 0xff
    }
  }
  return String(chars).intern()
}

/**
 * Position offsets for the companion table; callers pass index % 7, so the else branch serves
 * position 6.
 */
private fun hostMaskOffset(position: Int): Int = when (position) {
  0 -> 89
  1 -> 110
  2 -> 53
  3 -> 123
  4 -> 76
  5 -> 42
  else -> 112
}

/**
 * Position offsets for the session table, used with the same index % 7 positions.
 */
private fun sessionMaskOffset(position: Int): Int = when (position) {
  0 -> 23
  1 -> 87
  2 -> 49
  3 -> 54
  4 -> 90
  5 -> 2
  else -> 100
}

/**
 * Called by decodeString with a value already masked to 0..255, so the else branch serves 255.
 */
private fun hostSubstitution(value: Int): Int = when (value) {
  0 -> 106
  1 -> 192
  2 -> 91
  3 -> 155
  4 -> 128
  5 -> 89
  6 -> 38
  7 -> 6
  8 -> 47
  9 -> 146
  10 -> 55
  11 -> 127
  12 -> 176
  13 -> 234
  14 -> 20
  15 -> 71
  16 -> 35
  17 -> 230
  18 -> 82
  19 -> 34
  20 -> 162
  21 -> 178
  22 -> 5
  23 -> 27
  24 -> 28
  25 -> 212
  26 -> 153
  27 -> 135
  28 -> 141
  29 -> 115
  30 -> 67
  31 -> 102
  32 -> 214
  33 -> 46
  34 -> 120
  35 -> 206
  36 -> 156
  37 -> 164
  38 -> 25
  39 -> 94
  40 -> 68
  41 -> 152
  42 -> 86
  43 -> 3
  44 -> 142
  45 -> 12
  46 -> 0
  47 -> 110
  48 -> 252
  49 -> 92
  50 -> 204
  51 -> 23
  52 -> 51
  53 -> 243
  54 -> 205
  55 -> 207
  56 -> 81
  57 -> 41
  58 -> 72
  59 -> 29
  60 -> 194
  61 -> 31
  62 -> 195
  63 -> 201
  64 -> 159
  65 -> 242
  66 -> 227
  67 -> 208
  68 -> 246
  69 -> 33
  70 -> 173
  71 -> 36
  72 -> 186
  73 -> 63
  74 -> 239
  75 -> 126
  76 -> 44
  77 -> 193
  78 -> 97
  79 -> 87
  80 -> 39
  81 -> 45
  82 -> 13
  83 -> 88
  84 -> 139
  85 -> 188
  86 -> 64
  87 -> 222
  88 -> 224
  89 -> 253
  90 -> 101
  91 -> 83
  92 -> 52
  93 -> 14
  94 -> 145
  95 -> 9
  96 -> 132
  97 -> 144
  98 -> 78
  99 -> 216
  100 -> 181
  101 -> 69
  102 -> 138
  103 -> 57
  104 -> 198
  105 -> 121
  106 -> 109
  107 -> 225
  108 -> 65
  109 -> 171
  110 -> 114
  111 -> 149
  112 -> 174
  113 -> 249
  114 -> 179
  115 -> 157
  116 -> 190
  117 -> 19
  118 -> 129
  119 -> 7
  120 -> 213
  121 -> 160
  122 -> 241
  123 -> 168
  124 -> 124
  125 -> 60
  126 -> 76
  127 -> 202
  128 -> 59
  129 -> 49
  130 -> 70
  131 -> 16
  132 -> 231
  133 -> 250
  134 -> 197
  135 -> 134
  136 -> 119
  137 -> 74
  138 -> 17
  139 -> 118
  140 -> 182
  141 -> 215
  142 -> 77
  143 -> 43
  144 -> 151
  145 -> 2
  146 -> 244
  147 -> 98
  148 -> 22
  149 -> 116
  150 -> 40
  151 -> 196
  152 -> 187
  153 -> 223
  154 -> 154
  155 -> 191
  156 -> 18
  157 -> 123
  158 -> 131
  159 -> 58
  160 -> 247
  161 -> 237
  162 -> 210
  163 -> 73
  164 -> 217
  165 -> 8
  166 -> 105
  167 -> 54
  168 -> 177
  169 -> 103
  170 -> 143
  171 -> 183
  172 -> 104
  173 -> 130
  174 -> 66
  175 -> 233
  176 -> 50
  177 -> 80
  178 -> 85
  179 -> 4
  180 -> 95
  181 -> 32
  182 -> 220
  183 -> 26
  184 -> 56
  185 -> 221
  186 -> 147
  187 -> 167
  188 -> 228
  189 -> 158
  190 -> 209
  191 -> 96
  192 -> 21
  193 -> 10
  194 -> 185
  195 -> 255
  196 -> 199
  197 -> 163
  198 -> 150
  199 -> 189
  200 -> 11
  201 -> 226
  202 -> 172
  203 -> 175
  204 -> 122
  205 -> 218
  206 -> 166
  207 -> 240
  208 -> 48
  209 -> 24
  210 -> 117
  211 -> 107
  212 -> 53
  213 -> 84
  214 -> 99
  215 -> 93
  216 -> 219
  217 -> 112
  218 -> 161
  219 -> 37
  220 -> 200
  221 -> 170
  222 -> 15
  223 -> 62
  224 -> 148
  225 -> 180
  226 -> 137
  227 -> 136
  228 -> 111
  229 -> 125
  230 -> 133
  231 -> 184
  232 -> 211
  233 -> 165
  234 -> 203
  235 -> 61
  236 -> 1
  237 -> 235
  238 -> 42
  239 -> 108
  240 -> 236
  241 -> 140
  242 -> 169
  243 -> 100
  244 -> 245
  245 -> 238
  246 -> 229
  247 -> 251
  248 -> 232
  249 -> 254
  250 -> 75
  251 -> 90
  252 -> 113
  253 -> 79
  254 -> 30
  else -> 248
}

/**
 * Substitution for the session table, used the same way with values in 0..255.
 */
private fun sessionSubstitution(value: Int): Int = when (value) {
  0 -> 158
  1 -> 133
  2 -> 82
  3 -> 97
  4 -> 87
  5 -> 88
  6 -> 30
  7 -> 142
  8 -> 44
  9 -> 222
  10 -> 78
  11 -> 127
  12 -> 49
  13 -> 225
  14 -> 26
  15 -> 61
  16 -> 247
  17 -> 189
  18 -> 144
  19 -> 96
  20 -> 32
  21 -> 115
  22 -> 118
  23 -> 125
  24 -> 204
  25 -> 233
  26 -> 46
  27 -> 1
  28 -> 122
  29 -> 206
  30 -> 184
  31 -> 20
  32 -> 9
  33 -> 10
  34 -> 159
  35 -> 126
  36 -> 81
  37 -> 100
  38 -> 16
  39 -> 163
  40 -> 104
  41 -> 226
  42 -> 239
  43 -> 106
  44 -> 240
  45 -> 218
  46 -> 24
  47 -> 73
  48 -> 255
  49 -> 62
  50 -> 143
  51 -> 17
  52 -> 183
  53 -> 215
  54 -> 221
  55 -> 176
  56 -> 194
  57 -> 216
  58 -> 157
  59 -> 119
  60 -> 116
  61 -> 51
  62 -> 98
  63 -> 91
  64 -> 208
  65 -> 250
  66 -> 237
  67 -> 249
  68 -> 223
  69 -> 195
  70 -> 228
  71 -> 219
  72 -> 111
  73 -> 202
  74 -> 231
  75 -> 121
  76 -> 227
  77 -> 254
  78 -> 135
  79 -> 150
  80 -> 166
  81 -> 199
  82 -> 5
  83 -> 187
  84 -> 33
  85 -> 177
  86 -> 35
  87 -> 130
  88 -> 168
  89 -> 190
  90 -> 165
  91 -> 107
  92 -> 120
  93 -> 123
  94 -> 105
  95 -> 160
  96 -> 110
  97 -> 224
  98 -> 153
  99 -> 27
  100 -> 99
  101 -> 242
  102 -> 59
  103 -> 54
  104 -> 89
  105 -> 232
  106 -> 70
  107 -> 113
  108 -> 167
  109 -> 198
  110 -> 84
  111 -> 145
  112 -> 248
  113 -> 79
  114 -> 90
  115 -> 14
  116 -> 22
  117 -> 19
  118 -> 77
  119 -> 66
  120 -> 154
  121 -> 147
  122 -> 253
  123 -> 193
  124 -> 134
  125 -> 197
  126 -> 186
  127 -> 139
  128 -> 162
  129 -> 85
  130 -> 13
  131 -> 23
  132 -> 39
  133 -> 43
  134 -> 102
  135 -> 131
  136 -> 203
  137 -> 93
  138 -> 234
  139 -> 149
  140 -> 220
  141 -> 140
  142 -> 243
  143 -> 74
  144 -> 245
  145 -> 72
  146 -> 21
  147 -> 175
  148 -> 4
  149 -> 196
  150 -> 55
  151 -> 114
  152 -> 213
  153 -> 129
  154 -> 210
  155 -> 179
  156 -> 182
  157 -> 117
  158 -> 171
  159 -> 124
  160 -> 207
  161 -> 41
  162 -> 173
  163 -> 148
  164 -> 65
  165 -> 36
  166 -> 3
  167 -> 42
  168 -> 53
  169 -> 109
  170 -> 2
  171 -> 28
  172 -> 50
  173 -> 152
  174 -> 138
  175 -> 11
  176 -> 137
  177 -> 174
  178 -> 68
  179 -> 155
  180 -> 112
  181 -> 94
  182 -> 40
  183 -> 12
  184 -> 0
  185 -> 38
  186 -> 192
  187 -> 60
  188 -> 103
  189 -> 188
  190 -> 29
  191 -> 8
  192 -> 6
  193 -> 108
  194 -> 172
  195 -> 191
  196 -> 238
  197 -> 244
  198 -> 251
  199 -> 205
  200 -> 217
  201 -> 25
  202 -> 230
  203 -> 200
  204 -> 146
  205 -> 161
  206 -> 235
  207 -> 52
  208 -> 63
  209 -> 80
  210 -> 209
  211 -> 67
  212 -> 229
  213 -> 241
  214 -> 75
  215 -> 170
  216 -> 71
  217 -> 246
  218 -> 214
  219 -> 7
  220 -> 128
  221 -> 101
  222 -> 236
  223 -> 83
  224 -> 164
  225 -> 47
  226 -> 48
  227 -> 58
  228 -> 169
  229 -> 37
  230 -> 95
  231 -> 178
  232 -> 69
  233 -> 180
  234 -> 18
  235 -> 141
  236 -> 31
  237 -> 201
  238 -> 15
  239 -> 132
  240 -> 86
  241 -> 136
  242 -> 211
  243 -> 45
  244 -> 92
  245 -> 57
  246 -> 181
  247 -> 185
  248 -> 56
  249 -> 151
  250 -> 34
  251 -> 76
  252 -> 252
  253 -> 156
  254 -> 212
  else -> 64
}
