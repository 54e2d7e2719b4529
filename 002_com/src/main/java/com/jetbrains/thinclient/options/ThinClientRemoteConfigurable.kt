/*
 * Shows a settings page whose UI is supplied by a remote backend inside the local settings editor.
 * createComponent returns a loading panel and registers a ConfigurableModel in the settings
 * session; requestContent and requestTopComponent must come after it, and each publishes an empty
 * protocol model whose first incoming value is turned into a Swing view and attached. Every
 * subscription and view hangs off one nested lifetime that disposeUIResources terminates. Views
 * are also pushed into a per-project cache with callbacks that tear them down only when they are
 * neither cached nor displayed. isModified, apply and reset forward to signals on the model.
 */
package com.jetbrains.thinclient.options

import com.intellij.ide.IdeBundle
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.options.Configurable
import com.intellij.openapi.options.SearchableConfigurable
import com.intellij.openapi.options.ex.HierarchicalConfigurable
import com.intellij.openapi.options.ex.Weighted
import com.intellij.openapi.options.newEditor.ConfigurableMarkerProvider
import com.intellij.openapi.options.newEditor.ConfigurableProjectProvider
import com.intellij.openapi.options.newEditor.ExternalUpdateRequest
import com.intellij.openapi.options.newEditor.SettingsEditor
import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.rd.defineNestedLifetime
import com.intellij.openapi.util.NlsContexts
import com.intellij.ui.AncestorListenerAdapter
import com.intellij.ui.ComponentUtil
import com.intellij.ui.ScrollPaneFactory
import com.intellij.ui.components.ActionLink
import com.intellij.ui.components.JBLoadingPanel
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.components.BorderLayoutPanel
import com.jetbrains.codeWithMe.model.BeControlConfigurableComponentContent
import com.jetbrains.codeWithMe.model.ConfigurableChild
import com.jetbrains.codeWithMe.model.ConfigurableComponent
import com.jetbrains.codeWithMe.model.ConfigurableInfo
import com.jetbrains.codeWithMe.model.ConfigurableModel
import com.jetbrains.codeWithMe.model.EmptyConfigurableComponentContent
import com.jetbrains.codeWithMe.model.RemoteSettingsSession
import com.jetbrains.codeWithMe.model.TopComponentControllerModel
import com.jetbrains.codeWithMe.model.TopComponentModel
import com.jetbrains.rd.platform.toProject
import com.jetbrains.rd.ui.bindable.getView
import com.jetbrains.rd.util.put
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.reactive.adviseOnce
import com.jetbrains.rd.util.reactive.fire
import com.jetbrains.rdclient.protocol.IPermittedModalities
import java.awt.BorderLayout
import java.awt.Component
import javax.swing.Box
import javax.swing.BoxLayout
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.ScrollPaneConstants
import javax.swing.SwingConstants
import javax.swing.event.AncestorEvent
import javax.swing.event.AncestorListener
import org.jetbrains.annotations.Contract

/**
 * Adapts a remote ConfigurableInfo to the local configurable interfaces; weight, display name,
 * project, id and parent id come from that info, with local overrides for the last two.
 */
open class ThinClientRemoteConfigurable(
  private val settingsSession: RemoteSettingsSession,
  private val session: ClientAppSession,
  private val configurableInfo: ConfigurableInfo,
) : HierarchicalConfigurable, Weighted, Configurable.TopComponentProvider, Configurable.VariableProjectAppLevel, ConfigurableProjectProvider,
    ConfigurableMarkerProvider, Configurable.NoScroll, Configurable.NoMargin, SearchableConfigurable, RemoteConfigurableMarker {

  /**
   * Parent of every subscription, view and disposable this instance creates, nested under the
   * session's settings manager; only disposeUIResources terminates it here.
   */
  private val mySwingComponentLifetimeDefinition: LifetimeDefinition =
    ThinClientRemoteSettingsManager.getInstance(session)
      .defineNestedLifetime()

  /**
   * Set by createComponent and null before it, so requestContent and requestTopComponent throw
   * IllegalStateException if called earlier, while isModified, apply and reset do nothing.
   */
  private var myConfigurableModel: ConfigurableModel? = null
  private var myLoadingPanel: JBLoadingPanel? = null
  /**
   * The view currently added to the loading panel, kept so it can later be removed from both the
   * panel and the cache.
   */
  private var myLoadingPanelContent: JComponent? = null
  private var myTopComponent: JComponent? = null
  /**
   * Built on first access, and only when the info marks this configurable as a top component
   * provider; otherwise the value is null and getCenterComponent throws.
   */
  private val myTopComponentPanel = lazy { if (isAvailable) JPanel(BorderLayout()) else null }

  /* Whether the loading panel is currently attached to a displayed hierarchy. */
  private var isLoadingPanelVisible = false
  /**
   * True while the top component panel is in a displayed hierarchy; a visible panel keeps
   * disposeTopComponentIfPossible from removing its view.
   */
  private var isTopComponentPanelVisible = false
  /**
   * Linking needs both this controller, from getCenterComponent, and the remote model, from the
   * backend, in either order; the flag stops a second link from adding duplicate subscriptions.
   */
  private var localTopComponentController: Configurable.TopComponentController? = null
  private var remoteTopComponentControllerModel: TopComponentControllerModel? = null
  private var isRemoteTopComponentControllerLinked = false

  /**
   * These take priority in getId and getParentId, but createComponent still keys the session model
   * by the info's own id.
   */
  private var overriddenId: String? = null
  private var overriddenParentId: String? = null

  /**
   * Shared cache for this project; a view that is still in it is never torn down by the dispose
   * methods.
   */
  val directTransferComponentsCache : ThinClientRemoteSettingsManager.FixedSizeFifoDeque =
    ThinClientRemoteSettingsManager.getInstance(session).getDirectTransferComponentsCache(project)

  /**
   * When the lifetime ends, this instance's views are dropped from the shared cache, and the link
   * flag is cleared so a new controller model can link again.
   */
  init {
    mySwingComponentLifetime.onTermination {
      LOG.trace(decryptString(-278864783, -278872479, 2130024922983L.toInt()) + id)
      myLoadingPanelContent?.let(directTransferComponentsCache::remove)
      myTopComponent?.let(directTransferComponentsCache::remove)
      isRemoteTopComponentControllerLinked = false
    }
  }

  private val mySwingComponentLifetime: Lifetime
    get() = mySwingComponentLifetimeDefinition.lifetime

  override fun getWeight(): Int = configurableInfo.weight

  fun overrideId(newId: String) {
    this.overriddenId = newId
  }

  fun overrideParentId(newParentId: String) {
    this.overriddenParentId = newParentId
  }

  override fun getId(): String = overriddenId ?: configurableInfo.id

  /**
   * Project level exactly when the info carries a project id; getProject resolves that id and
   * returns null for application-level pages.
   */
  override fun isProjectLevel(): Boolean {
    return configurableInfo.projectId != null
  }

  override fun getProject(): Project? {
    val projectIdValue = configurableInfo.projectId ?: return null
    return projectIdValue.toProject()
  }

  /**
   * Returns only the loading panel; real content arrives later through requestContent. The panel's
   * disposable is nested in the lifetime, so it is disposed when disposeUIResources runs.
   */
  override fun createComponent(): JComponent? {
    // Lets protocol messages be processed while the settings dialog is modal, so backend replies
    // can reach this page.
    IPermittedModalities.getInstance().allowPumpProtocolUnderCurrentModality()
    val loadingPanel = JBLoadingPanel(
      BorderLayout(),
      mySwingComponentLifetime.createNestedDisposable()
    ).apply {
      name = decryptString(798167494, -798190878, 10295834784475L.toInt())
      startLoading()
      addAncestorListener(object : AncestorListener {
        override fun ancestorAdded(event: AncestorEvent) {
          isLoadingPanelVisible = true
        }

        override fun ancestorRemoved(event: AncestorEvent) {
          isLoadingPanelVisible = false
        }

        override fun ancestorMoved(event: AncestorEvent) {}
      })
    }
    myLoadingPanel = loadingPanel
    // Reading the lazy value here creates the top panel, so it exists and tracks visibility before
    // getCenterComponent asks for it.
    if (isAvailable) {
      myTopComponentPanel.value?.addAncestorListener(object : AncestorListenerAdapter() {
        override fun ancestorAdded(event: AncestorEvent?) {
          isTopComponentPanelVisible = true
        }

        override fun ancestorRemoved(event: AncestorEvent?) {
          isTopComponentPanelVisible = false
        }
      })
    }

    // Each change of isModified publishes an update request, which makes the settings editor call
    // isModified again and read the new value.
    val configurableModel = ConfigurableModel(configurableInfo.id).apply {
      isModified.advise(mySwingComponentLifetime) {
        ApplicationManager.getApplication().messageBus.syncPublisher(ExternalUpdateRequest.TOPIC)
          .requestUpdate(this@ThinClientRemoteConfigurable)
      }
    }
    this@ThinClientRemoteConfigurable.myConfigurableModel = configurableModel
    // Registered under the lifetime, so the entry leaves the session's map when the lifetime is
    // terminated.
    settingsSession.configurablesModels.put(mySwingComponentLifetime, configurableInfo.id, configurableModel)

    return loadingPanel
  }

  /**
   * Does nothing while a content component is set. Otherwise it sets a fresh one;
   * disposeContentComponentIfPossible clears it, so calling this again later reloads the page.
   */
  fun requestContent() {
    val configurableModel = myConfigurableModel ?: throw IllegalStateException()
    if (configurableModel.contentComponent.value != null) {
      return
    }
    val contentComponent = ConfigurableComponent().apply {
      // Only the first content value is used. Backend controls become views bound to the lifetime,
      // empty content becomes the locally built page, and any other type raises an error.
      content.adviseOnce(mySwingComponentLifetime) { contentModel ->
        val content = when (contentModel) {
          is BeControlConfigurableComponentContent -> contentModel.beControl.getView(mySwingComponentLifetime)
          is EmptyConfigurableComponentContent -> createDefaultContent()
          else -> error(decryptString(1706822716, -1706839253, 98326393138997L.toInt()) + contentModel::class.java)
        }
        LOG.trace(decryptString(1706822719, 1706843997, 98326393138997L.toInt()) + id)
        // Cached before being shown, with this instance's dispose callback attached to the view.
        directTransferComponentsCache.putAsFirst(content, this@ThinClientRemoteConfigurable::disposeContentComponentIfPossible)
        setLoadedContent(myLoadingPanel ?: throw IllegalStateException(), content)
      }
    }
    configurableModel.contentComponent.set(contentComponent)
  }

  /**
   * Does nothing while a top component model is set. The view and the controller model arrive
   * through two separate one-shot subscriptions.
   */
  fun requestTopComponent() {
    val configurableModel = myConfigurableModel ?: throw IllegalStateException()
    if (configurableModel.topComponentModel.value != null) {
      return
    }
    val topComponentModel = TopComponentModel().apply {
      topComponent.adviseOnce(mySwingComponentLifetime) { beControl ->
        val topComponentView = beControl.getView(mySwingComponentLifetime)
        myTopComponent = topComponentView
        LOG.trace(decryptString(-1790728886, 1790738059, 24007076447814L.toInt()) + id)
        directTransferComponentsCache.putAsFirst(topComponentView, this@ThinClientRemoteConfigurable::disposeTopComponentIfPossible)
        (myTopComponentPanel.value
         ?: throw IllegalStateException(decryptString(-1790728885, -1790718780, 24007076447814L.toInt()))).apply {
          add(topComponentView, decryptString(-1790728873, -1790737895, 24007076447814L.toInt()))
          revalidate()
        }
      }
      // Linking succeeds here only if getCenterComponent has already supplied the local
      // controller; otherwise getCenterComponent does the linking.
      topComponentControllerModel.adviseOnce(mySwingComponentLifetime) {
        remoteTopComponentControllerModel = it
        tryToLinkRemoteTopComponentController()
      }
    }
    configurableModel.topComponentModel.set(topComponentModel)
  }

  /**
   * Loading is stopped before the view is added, and the view is recorded so removeLoadedContent
   * can take it out again.
   */
  private fun setLoadedContent(loadingPanel: JBLoadingPanel, content: JComponent) {
    loadingPanel.stopLoading()
    myLoadingPanelContent = content
    loadingPanel.add(content, decryptString(-776575240, 776569340, 59463045629414L.toInt()))
    content.revalidate()
  }

  /**
   * Takes the view out of the panel's inner content panel and restarts the spinner, which shows
   * until new content is attached.
   */
  private fun removeLoadedContent(loadingPanel: JBLoadingPanel) {
    myLoadingPanelContent?.let { content ->
      myLoadingPanel?.contentPanel?.remove(content)
    }
    myLoadingPanelContent = null
    loadingPanel.startLoading()
  }

  /**
   * With no children it returns a centered message label at a preferred size of 800 by 600, with
   * no scroll pane. Otherwise it shows the description, or the display name if there is none,
   * above a vertical list of links. For example, three children of which two are ConfigurableChild
   * give two links below a 10-pixel strut. The result is wrapped in a borderless scroll pane with
   * no horizontal scrolling.
   */
  private fun createDefaultContent(): JComponent {
    val panel = BorderLayoutPanel()
    panel.border = JBUI.Borders.empty(11, 16, 16, 16)
    val children = configurableInfo.children
    if (children.isNullOrEmpty()) {
      val message = IdeBundle.message(decryptString(1411103350, 1411096558, 48122224679273L.toInt()))
      panel.add(decryptString(1411103352, 1411095862, 48122224679273L.toInt()), JLabel(message, SwingConstants.CENTER))
      panel.preferredSize = JBUI.size(800, 600)
      return panel
    }
    val description = configurableInfo.description ?: configurableInfo.displayName
    panel.addToTop(JLabel(description))

    val listPanel = JPanel()
    listPanel.layout = BoxLayout(listPanel, BoxLayout.Y_AXIS)
    listPanel.add(Box.createVerticalStrut(10))
    panel.add(listPanel, decryptString(1411103352, 1411095862, 48122224679273L.toInt()))

    for (entry in children) {
      // Entries that are not ConfigurableChild get no link.
      val child = entry as? ConfigurableChild ?: continue
      val link = ActionLink(child.displayName) {
        // The child is resolved when the link is clicked; an unknown id only logs a warning.
        val configurable = ThinClientRemoteSettingsConfigurationGroupsHelper.getInstance(session).getConfigurableFromId(project, child.id)
        if (configurable == null) {
          LOG.warn(decryptString(1784813459, -1784825548, 77882426799260L.toInt()) + child.id +
                   decryptString(1784813468, 1784827230, 77882426799260L.toInt()))
          return@ActionLink
        }
        // The editor is found among the panel's ancestors at click time, so a click does nothing
        // when the panel is not inside a SettingsEditor.
        val editor = ComponentUtil.getParentOfType(SettingsEditor::class.java, panel)
        editor?.let { it.select(configurable) }
      }
      link.border = JBUI.Borders.empty(1, 17, 3, 1)
      listPanel.add(link)
    }
    val scrollPane = ScrollPaneFactory.createScrollPane(panel, true)
    scrollPane.horizontalScrollBarPolicy = ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER
    return scrollPane
  }

  /**
   * Firing checkIsModified asks the backend to recompute, but the value returned is whatever the
   * model holds now, and false before createComponent. A later change reaches the editor through
   * the update request set up in createComponent.
   */
  override fun isModified(): Boolean {
    myConfigurableModel?.checkIsModified?.fire()
    val isModified = myConfigurableModel?.isModified?.value ?: false
    return isModified
  }

  /**
   * Does nothing before createComponent.
   */
  override fun apply() {
    myConfigurableModel?.apply?.fire(Unit)
  }

  override fun reset() {
    // The reset signal is only sent once the content has been loaded.
    val alreadyInitialized = myConfigurableModel?.contentComponent?.value?.content?.valueOrNull != null
    // The check fails before content arrives and again after disposeContentComponentIfPossible
    // clears it.
    if (alreadyInitialized) {
      myConfigurableModel?.reset?.fire(Unit)
    }
  }

  override fun disposeUIResources() {
    // Ends every subscription and removes the model from the session map. The termination handler
    // in init also drops the views from the cache.
    mySwingComponentLifetimeDefinition.terminate()
  }

  @Contract(pure = true)
  override fun getDisplayName(): @NlsContexts.ConfigurableName String {
    return configurableInfo.displayName
  }

  override fun getParentId(): String? {
    return overriddenParentId ?: configurableInfo.parentId
  }

  /**
   * A non-null child is combined with this instance in a composite wrapper that is returned in its
   * place; null returns this instance unchanged.
   */
  override fun addChild(configurable: Configurable?): HierarchicalConfigurable {
    if (configurable != null) {
      return ThinClientCompositeConfigurableWrapper(this, configurable)
    } else {
      return this
    }
  }

  override fun isAvailable(): Boolean = configurableInfo.isTopComponentProvider

  /**
   * Stores the controller, tries linking, and returns the lazily created panel; it throws when
   * this configurable provides no top component.
   */
  override fun getCenterComponent(controller: Configurable.TopComponentController): Component {
    this@ThinClientRemoteConfigurable.localTopComponentController = controller
    tryToLinkRemoteTopComponentController()
    return myTopComponentPanel.value ?: throw IllegalStateException()
  }

  private fun tryToLinkRemoteTopComponentController() {
    val localController = localTopComponentController ?: return
    val model = remoteTopComponentControllerModel ?: return
    if (isRemoteTopComponentControllerLinked) {
      return
    }
    isRemoteTopComponentControllerLinked = true
    // The remote left component is turned into a view, and null clears the controller's left
    // component. Progress and project visibility are forwarded as they change, for the rest of the
    // lifetime.
    model.topLeftComponent.advise(mySwingComponentLifetime) {
      val component = it?.getView(mySwingComponentLifetime) as java.awt.Component?
      localController.setLeftComponent(component)
    }
    model.showProgress.advise(mySwingComponentLifetime) {
      localController.showProgress(it)
    }
    model.showProject.advise(mySwingComponentLifetime) {
      localController.showProject(it)
    }
  }

  /**
   * Tears down content only when the view is no longer cached and the loading panel is not
   * displayed. For example, the user leaves the page, so its panel is detached, and the cache
   * later invokes this callback. If the page is still showing, it stays intact.
   */
  fun disposeContentComponentIfPossible() {
    val content = myLoadingPanelContent ?: return
    if (directTransferComponentsCache.contains(content)) {
      return
    }
    if (isLoadingPanelVisible) {
      return
    }
    LOG.trace(decryptString(-1788396645, -1788393844, 117315243284623L.toInt()) + id)

    myLoadingPanel?.let { removeLoadedContent(it) }
    myLoadingPanelContent = null

    // Clearing the model's component lets the next requestContent build a fresh one.
    val contentComponent = myConfigurableModel?.contentComponent ?: return
    contentComponent.set(null)
  }

  /**
   * Same rules as disposeContentComponentIfPossible, for the top component. The stored local
   * controller is kept, and clearing the link flag lets a later controller model link to it again.
   */
  fun disposeTopComponentIfPossible() {
    val topComponent = myTopComponent ?: return
    if (directTransferComponentsCache.contains(topComponent)) {
      return
    }
    if (isTopComponentPanelVisible) {
      return
    }
    LOG.trace(decryptString(1833387912, 1833401839, 78685634258077L.toInt()) + id)

    myTopComponent?.let {
      myTopComponentPanel.value?.remove(it)
    }
    myTopComponent = null

    val topComponentModel = myConfigurableModel?.topComponentModel
    topComponentModel?.set(null)

    isRemoteTopComponentControllerLinked = false
  }

  /**
   * Held only locally for the settings editor; it is never sent to the backend here.
   */
  private var markerText: String? = null
  override fun getMarkerText(): String? {
    return markerText
  }

  override fun setMarkerText(text: String?) {
    markerText = text
  }

  companion object {
    /* Per-string offsets applied to the first character of an encoded entry. */
    private val SHIFT_TABLE = intArrayOf(
      143, 164, 71, 89, 210, 52, 98, 172, 7, 150, 129, 33, 81, 159, 82, 229,
      97, 135, 18, 220, 114, 107, 126, 222, 153, 214, 14, 103, 206, 251, 243, 17,
      9, 54, 22, 2, 149, 51, 63, 174, 124, 232, 43, 110, 130, 44, 158, 50,
      95, 157, 53, 144, 31, 141, 19, 145, 249, 101, 119, 235, 152, 170, 176, 216,
      171, 132, 108, 79, 111, 76, 247, 83, 225, 10, 94, 115, 37, 219, 253, 242,
      112, 87, 203, 147, 162, 254, 106, 194, 64, 195, 154, 217, 70, 227, 121, 105,
      59, 13, 118, 189, 136, 109, 20, 223, 245, 88, 177, 134, 178, 230, 148, 233,
      169, 90, 86, 163, 184, 213, 41, 187, 47, 78, 57, 113, 173, 160, 226, 180,
      49, 45, 46, 73, 252, 68, 166, 65, 36, 201, 138, 155, 185, 128, 85, 12,
      250, 139, 146, 209, 127, 60, 231, 228, 244, 122, 218, 156, 142, 197, 30, 11,
      39, 99, 38, 28, 125, 181, 161, 211, 116, 224, 75, 165, 221, 35, 56, 179,
      212, 40, 200, 25, 16, 186, 4, 190, 205, 67, 15, 29, 117, 42, 77, 248,
      192, 207, 239, 204, 8, 100, 120, 193, 21, 34, 240, 69, 202, 123, 183, 91,
      48, 151, 131, 61, 196, 93, 137, 66, 188, 84, 6, 72, 215, 104, 208, 32,
      62, 167, 5, 26, 92, 23, 133, 24, 140, 236, 74, 182, 58, 175, 241, 96,
      237, 234, 191, 198, 238, 55, 80, 1, 199, 246, 168, 0, 102, 255, 27, 3,
    )

    /**
     * Built once when the class is initialized; decryptedStrings caches each decoded entry in the
     * slot of the same index.
     */
    private val encryptedStrings: Array<String?> = unpackStrings()
    private val decryptedStrings = arrayOfNulls<String>(26)

    private val LOG: Logger = logger<ThinClientRemoteConfigurable>()

    /**
     * Splits the packed blobs into the encoded string table. The first chunk of each blob has a fixed
     * length; every later chunk is preceded by a character holding its length.
     */
    private fun unpackStrings(): Array<String?> {
      val strings = arrayOfNulls<String>(26)
      val blobs = arrayOf("", "")
      val firstChunkLengths = intArrayOf(15, 8)
      val seeds = intArrayOf(69, 23)
      val mask = intArrayOf(13, 68, 101, 30, 83, 111, 106)
      var count = 0
      for (blobIndex in blobs.indices) {
        val blob = blobs[blobIndex]
        var chunkLength = firstChunkLengths[blobIndex]
        var position = -1
        do {
          position++
          val chars = blob.substring(position, position + chunkLength).toCharArray()
          for (index in chars.indices) {
            // Each character is XORed with the blob's seed combined with the mask entry picked by
            // its position modulo 7.
            chars[index] = (chars[index].code xor (seeds[blobIndex] xor mask[index % 7])).toChar()
          }
          strings[count++] = String(chars).intern()
          position += chunkLength
          if (position < blob.length) {
            chunkLength = blob[position].code
          }
        } while (position < blob.length)
      }
      return strings
    }

    /** Decodes (and caches) the table entry selected by [slotKey] and [methodKey]. */
    private fun decryptString(slotKey: Int, cipherKey: Int, methodKey: Int): String {
      // The slot comes from the two keys, masked to 16 bits. Each slot is decoded at most once,
      // then interned and reused.
      val slot = (slotKey xor methodKey xor 0x2318) and 0xffff
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        val shift = SHIFT_TABLE[chars[0].code and 0xff]
        val mixed = cipherKey xor methodKey
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate 8-bit keys. After each use, a key is rotated right
        // by three within its byte and XORed with the character just produced.
        for (index in chars.indices) {
          if (index % 2 == 0) {
            chars[index] = (chars[index].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[index].code) and 0xff
          } else {
            chars[index] = (chars[index].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[index].code) and 0xff
          }
        }
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }
  }
}
