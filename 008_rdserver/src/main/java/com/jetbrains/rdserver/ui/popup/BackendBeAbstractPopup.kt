/*
 * Implements a popup that, without a reflection handler, mirrors the popup API into a
 * BePopupSettings object and a protocol model shown by the client, instead of a local Swing
 * window. Each show variant stores a positioning context through trySetContext, where the first
 * context set wins, then calls show(owner: Component?). That method builds the BeAbstractPopup
 * model, publishes it in the session's activePopups map under a process-wide id, and ties removal
 * of that entry to cancelling the popup and running the final runnable. dispose sets the CLOSE
 * result, cancels, and for remote sessions removes the map entry. With a reflection handler, most
 * overrides defer to AbstractPopup, and some still copy values into settings.
 */
package com.jetbrains.rdserver.ui.popup

import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.PlatformCoreDataKeys
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.popup.JBPopupFactory
import com.intellij.openapi.ui.popup.JBPopupListener
import com.intellij.openapi.ui.popup.LightweightWindowEvent
import com.intellij.openapi.ui.popup.PopupShowOptionsBuilder
import com.intellij.openapi.ui.popup.StackingPopupDispatcher
import com.intellij.openapi.wm.WindowManager
import com.intellij.ui.CaptionPanel
import com.intellij.ui.ComponentUtil
import com.intellij.ui.TitlePanel
import com.intellij.ui.awt.RelativePoint
import com.intellij.ui.popup.AbstractPopup
import com.intellij.ui.popup.PopupFactoryImpl
import com.intellij.util.ui.UIUtil
import com.jetbrains.ide.model.uiautomation.BeControlSize
import com.jetbrains.ide.model.uiautomation.BeControlSizeCustom
import com.jetbrains.ide.model.uiautomation.DialogResult
import com.jetbrains.ide.model.uiautomation.UIElementId
import com.jetbrains.rd.ide.model.BeAbstractPopup
import com.jetbrains.rd.ide.model.BeComponentAnchor
import com.jetbrains.rd.ide.model.BeEditorAnchor
import com.jetbrains.rd.ide.model.BePopupPositionActiveWindowContext
import com.jetbrains.rd.ide.model.BePopupPositionComponentContext
import com.jetbrains.rd.ide.model.BePopupPositionContext
import com.jetbrains.rd.ide.model.BePopupPositionDataContextContext
import com.jetbrains.rd.ide.model.BePopupPositionEditorAnchorContext
import com.jetbrains.rd.ide.model.BePopupPositionEditorContext
import com.jetbrains.rd.ide.model.BePopupPositionFocusContext
import com.jetbrains.rd.ide.model.BePopupPositionScreenPointContext
import com.jetbrains.rd.ide.model.BePopupRelativePoint
import com.jetbrains.rd.platform.rdProjectId
import com.jetbrains.rd.protocol.PermittedModalityProtocolEntities
import com.jetbrains.rd.ui.bedsl.dsl.text
import com.jetbrains.rd.ui.bedsl.dsl.util.BeControlSizes
import com.jetbrains.rd.ui.bindable.ConverterStorage
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.fire
import com.jetbrains.rdserver.editors.getTextControlId
import com.jetbrains.rdserver.lux.util.isUnderDirectTransfer
import com.jetbrains.rdserver.ui.BeBackendContextProvider
import com.jetbrains.rdserver.ui.feelLuckUi.BackendFeelLuckyUiHelper
import com.jetbrains.rdserver.ui.feelLuckUi.BeControlsFeelLuckyUiMarker
import com.jetbrains.rdserver.ui.popup.settings.BeLuxPopupContentProvider
import com.jetbrains.rdserver.ui.popup.settings.BePopupContentProvider
import com.jetbrains.rdserver.ui.popup.settings.BePopupSettings
import java.awt.Component
import java.awt.Dimension
import java.awt.Point
import java.awt.Window
import java.awt.event.InputEvent
import java.util.concurrent.atomic.AtomicInteger
import javax.swing.JComponent
import javax.swing.JWindow
import javax.swing.SwingUtilities

/**
 * Most overrides branch on isOriginalWithReflection: true delegates to AbstractPopup, false reads
 * or writes settings, the content provider or popupModel.
 */
open class BackendBeAbstractPopup(
  val settings: BePopupSettings,
  popupContentProvider: BePopupContentProvider,
  private val reflectionHandler: BackendBePopupReflectionHandler? = null,
) : AbstractPopup() {
  /**
   * Supplies the initial content and, outside reflection mode, holds the final runnable that runs
   * after the popup's activePopups entry is removed.
   */
  var popupContentProvider : BePopupContentProvider = popupContentProvider
  private var isShown: Boolean = false
  /**
   * Set by show and cleared by dispose; isVisible() also needs a non-null, bound model.
   */
  private var isVisible: Boolean = false
  private var isDisposed: Boolean = false
  /**
   * Null until show builds it; reset to null when the popup's activePopups entry is removed.
   */
  private var popupModel: BeAbstractPopup? = null

  /**
   * Taken from a shared counter, so the first instance gets 1, the next 2, and so on; used as the
   * activePopups key and as the fallback window data id.
   */
  private val popupId: Int = idCounter.incrementAndGet()

  /**
   * True only when a reflection handler was passed to the constructor.
   */
  private val isOriginalWithReflection: Boolean get() = reflectionHandler != null

  init {
    // Lets the provider adjust the settings before any show or listener call reads them.
    this.popupContentProvider.modifySettings(settings)
  }

  /**
   * A 300 by 200 dimension becomes BeControlSizeCustom(300, 200).
   */
  private fun toBeControlSize(size: Dimension): BeControlSize {
    return BeControlSizeCustom(size.width, size.height)
  }

  override fun addListener(listener: JBPopupListener) {
    super.addListener(listener)
    // Kept in settings as well, because show notifies settings.popupListeners of beforeShown.
    settings.popupListeners.add(listener)
  }

  override fun setFinalRunnable(finalRunnable: Runnable?) {
    if (isOriginalWithReflection) {
      super.setFinalRunnable(finalRunnable)
      return
    }
    // Run later by the activePopups removal handler registered in show.
    popupContentProvider.finalRunnable = finalRunnable
  }

  override fun canShow(): Boolean {
    // Without reflection the popup may always be shown.
    if (!isOriginalWithReflection) {
      return true
    }
    return super.canShow()
  }

  override fun setAdText(s: String, alignment: Int) {
    if (isOriginalWithReflection) {
      super.setAdText(s, alignment)
      return
    }

    settings.setAdText(s)
  }

  override fun getTitle(): CaptionPanel {
    if (isOriginalWithReflection) {
      return super.getTitle()
    }

    // A null or empty title gives a plain CaptionPanel with no text or icon.
    val text = settings.title?.text
    return if (!text.isNullOrEmpty()) {
      TitlePanel(settings.titleIcon.regular, settings.titleIcon.inactive).apply {
        setText(text)
      }
    }
    else {
      CaptionPanel()
    }
  }

  override fun setCaption(title: String) {
    if (isOriginalWithReflection) {
      super.setCaption(title)
    }

    // Stored in settings in both modes, because there is no return after the super call.
    settings.setTitle(title)
  }

  override fun isModalContext(): Boolean {
    if (isOriginalWithReflection) {
      return super.isModalContext()
    }
    return settings.isModal
  }

  override fun isVisible(): Boolean {
    if (isOriginalWithReflection) {
      return super.isVisible()
    }
    // Before show, or after the activePopups entry is removed, the model is null and the popup
    // reports not visible.
    if (popupModel == null) return false

    if (!isVisible) return false

    return popupModel!!.isBound
  }

  override fun setRequestFocus(requestFocus: Boolean) {
    if (isOriginalWithReflection) {
      super.setRequestFocus(requestFocus)
    }
    settings.setRequestFocus(requestFocus)
  }

  override fun setMinimumSize(size: Dimension?) {
    if (isOriginalWithReflection) {
      super.setMinimumSize(size)
    }
    settings.setMinimumSize(size)
  }

  override fun isPersistent(): Boolean {
    if (isOriginalWithReflection) {
      return super.isPersistent()
    }

    // Persistent only when both cancel flags are false, for example cancelOnClickOutside=false and
    // cancelOnOtherWindowOpen=false gives true.
    if (settings.cancelOnClickOutside)
      return false

    return !settings.cancelOnOtherWindowOpen
  }

  override fun showInCenterOf(aComponent: Component) {
    if (isOriginalWithReflection) {
      super.showInCenterOf(aComponent)
      return
    }

    // A component with no id for this session cannot be referenced on the client, so the Swing
    // path of AbstractPopup is used.
    val componentId = ConverterStorage.getComponentId(aComponent, settings.session)
    if (componentId == null) {
      super.showInCenterOf(aComponent)
      return
    }

    // Anchor order follows showImpl: the component's center is matched to the popup's top-left
    // corner.
    trySetContext(BePopupPositionComponentContext(BePopupRelativePoint(UIElementId(componentId.toString()), BeComponentAnchor.CENTER, BeComponentAnchor.TOP_LEFT)))
    show(aComponent)
  }

  @Deprecated("Deprecated in Java")
  override fun showUnderneathOf(aComponent: Component, useAlignment: Boolean) {
    if (isOriginalWithReflection) {
      super.showUnderneathOf(aComponent)
      return
    }

    val componentId = ConverterStorage.getComponentId(aComponent, settings.session)
    if (componentId == null) {
      super.showUnderneathOf(aComponent, useAlignment)
      return
    }

    // Places the popup's top-left corner at the component's bottom-left corner.
    trySetContext(BePopupPositionComponentContext(BePopupRelativePoint(UIElementId(componentId.toString()), BeComponentAnchor.BOTTOM_LEFT, BeComponentAnchor.TOP_LEFT)))
    show(aComponent)
  }

  override fun show(point: RelativePoint) {
    if (isOriginalWithReflection) {
      super.show(point)
      return
    }

    // Uses the explicitly set preferred size if any, otherwise the current size, when deriving a
    // point context.
    val preferredSize = if (content.isPreferredSizeSet) content.preferredSize else content.size
    val context = BeBackendContextProvider.getPointContext(settings.session, point, preferredSize)

    // If no context can be derived, show proceeds with whatever context settings already hold.
    if (context != null)
      trySetContext(context)

    show(point.component)
  }

  override fun showInBestPositionFor(dataContext: DataContext) {
    if (isOriginalWithReflection) {
      super.showInBestPositionFor(dataContext)
      return
    }

    val component = dataContext.getData(PlatformCoreDataKeys.CONTEXT_COMPONENT) as Component?

    if (component == null) {
      trySetContext(BePopupPositionDataContextContext())
      show(component)
      return
    }
    // For a transferred component other than this popup's content, a guessed location goes through
    // show(RelativePoint) to get a point context.
    if (component != content && component.isUnderDirectTransfer()) {
      val point = JBPopupFactory.getInstance().guessBestPopupLocation(dataContext)
      show(point)
    }
    else {
      trySetContext(BePopupPositionDataContextContext())
      show(component as Component?)
    }
  }

  override fun showInBestPositionFor(editor: Editor) {
    if (isOriginalWithReflection) {
      super.showInBestPositionFor(editor)
      return
    }

    // An editor without a text control id returns here and the popup is not shown.
    val textControlId = editor.getTextControlId() ?: return

    // An anchor position stored on the editor selects an anchored context; otherwise the plain
    // editor context is used.
    val anchorVisualPosition = editor.getUserData(PopupFactoryImpl.ANCHOR_POPUP_POSITION)

    if (anchorVisualPosition == null) {
      trySetContext(BePopupPositionEditorContext(textControlId))
      show(editor.contentComponent)
    }
    else {
      // The client anchor uses logical line and column, keeping leansForward from the conversion.
      val logicalPosition = editor.visualToLogicalPosition(anchorVisualPosition)
      val beEditorAnchor = BeEditorAnchor(logicalPosition.line, logicalPosition.column, logicalPosition.leansForward)
      trySetContext(BePopupPositionEditorAnchorContext(beEditorAnchor, textControlId))
      show(editor.contentComponent)
    }
  }

  override fun showInScreenCoordinates(owner: Component, point: Point) {
    if (isOriginalWithReflection) {
      super.showInScreenCoordinates(owner, point)
      return
    }

    trySetContext(BePopupPositionScreenPointContext(point.x, point.y))
    show(owner)
  }

  override fun showInFocusCenter() {
    if (isOriginalWithReflection) {
      super.showInFocusCenter()
      return
    }

    trySetContext(BePopupPositionFocusContext())
    // Uses the focused component of the project's window as owner.
    show(WindowManager.getInstance().getFocusedComponent(project))
  }

  override fun showImpl(showOptions: PopupShowOptionsBuilder) {
    if (isOriginalWithReflection) {
      super.showImpl(showOptions)
    }

    val options = showOptions.build()
    val ownerComponentId = ConverterStorage.getComponentId(options.owner, settings.session)
    val ownerAnchor = options.ownerAnchor

    // Without a known owner id or owner anchor, the absolute screen coordinates from the options
    // are used.
    if (ownerComponentId == null || ownerAnchor == null) {
      trySetContext(BePopupPositionScreenPointContext(options.screenX, options.screenY))
      show(options.owner)
      return
    }

    val point = BePopupRelativePoint(
      UIElementId(ownerComponentId.toString()),
      ownerAnchor.toBeComponentAnchor(),
      options.popupAnchor.toBeComponentAnchor()
    )
    trySetContext(BePopupPositionComponentContext(point))
    show(options.owner)
  }

  /**
   * Once a context is stored, later positioning calls leave it unchanged, so the first show
   * variant called decides the placement.
   */
  private fun trySetContext(popupContext: BePopupPositionContext) {
    if (settings.context != null)
      return
    settings.context = popupContext
  }

  override fun setSize(size: Dimension) {
    if (isOriginalWithReflection) {
      super.setSize(size)
    }

    // Stored in settings in both modes; only a Lux provider sends a resize to the client, using
    // the default size when settings.size is null.
    settings.size = size

    if (popupContentProvider is BeLuxPopupContentProvider) {
      popupModel?.resize?.fire(settings.size?.let(::toBeControlSize) ?: BeControlSizes.defaultSize)
    }
  }

  override fun getSize(): Dimension {
    // Precedence: settings.size, then AbstractPopup's size, then the initial content's preferred
    // size.
    return settings.size ?: super.getSize() ?: popupContentProvider.initialContent.preferredSize
  }

  override fun show(owner: Component) {
    // Delegates to the overload that accepts a missing owner
    show(owner as Component?)
  }

  internal fun show(owner: Component?) {
    // Listeners hear beforeShown before the model exists.
    for (listener in settings.popupListeners)
      listener?.beforeShown(LightweightWindowEvent(this))

    // Nested under the eternal lifetime; in this class it ends only in the activePopups removal
    // handler.
    val popupLifetime = Lifetime.eternal.createNested()
    settings.setOwner(owner)
    popupModel = settings.getBeModel(popupLifetime, this, popupContentProvider)

    // Marks the content with the session key; later the root pane gets this popup under the same
    // key.
    content.putClientProperty(sessionParamName, true)

    // Captured at show time and used both for pumping the model and for the removal advice.
    val modality = ModalityState.current()
    val session = settings.session
    // The protocol registration below happens only for non-local sessions.
    if (!session.isLocal) {
      val uiModel = BackendPopupModelHost.getInstance(session).uiModel
      // Stores a window wrapper against the model so getPopupWindow can find it; a CLOSE result
      // then disposes it, looked up by the model's dataId or else by popupId.
      if (settings.focusable && session.isController) {
        ConverterStorage.getInstance(session).storeComponent(BackendPopupWindow(ComponentUtil.getWindow(owner)), popupModel!!, popupLifetime)
        popupModel!!.result.advise(popupLifetime) {
          if (it != DialogResult.CLOSE) return@advise

          val id = popupModel!!.dataId.valueOrNull ?: popupId
          getPopupWindow(id, session)?.dispose()
        }
      }

      Logger.getInstance(BackendBeAbstractPopup::class.java).trace("popup $popupId session ${session.clientId}")

      PermittedModalityProtocolEntities.getInstance().setModalityForPumping(popupLifetime, popupModel!!, modality)
      // Publishing the model lets the client display it; removing the entry from either side runs
      // the handler below.
      uiModel.activePopups[popupId] = popupModel!!
      uiModel.activePopups.adviseRemoveItem(popupLifetime, popupId, modality) {
        Logger.getInstance(BackendBeAbstractPopup::class.java).trace("popup $popupId session ${session.clientId}")
        // Applies the ok flag and drops the model, then under the UI marker ends the lifetime,
        // cancels and runs the final runnable.
        setOk(settings.ok)
        popupModel = null
        BackendFeelLuckyUiHelper.getInstance(session).tryExecuteWithUiInteractionMarker(BeControlsFeelLuckyUiMarker()) {
          Logger.getInstance(BackendBeAbstractPopup::class.java).trace("session ${session.clientId}")
          popupLifetime.terminate()
          cancel()
          popupContentProvider.finalRunnable?.run()
        }
      }
    }

    // Only the controller session runs AbstractPopup's beforeShow.
    if (settings.session.isController) {
      beforeShow()
    }

    // The handler is told about the shown model only in reflection mode.
    reflectionHandler?.let {
      if (isOriginalWithReflection)
        it.reflectedPopupWasShown(this, popupModel!!)
    }

    // Signals loading and a default size after the model is registered.
    popupModel!!.loaded.fire()
    popupModel!!.resize.fire(BeControlSizes.defaultSize)
    // Lets Swing code treat the content as showing and parented by the owner.
    UIUtil.markAsShowing(content, true)
    UIUtil.setFosterParent(content, owner)

    // When no JWindow ancestor exists, nothing is stored on a root pane.
    val window = SwingUtilities.getWindowAncestor(this.component) as? JWindow
    val pane = window?.getRootPane()
    pane?.putClientProperty(sessionParamName, this)

    isShown = true;
    isVisible = true
  }

  override fun showCenteredInCurrentWindow(project: Project) {
    if (isOriginalWithReflection) {
      super.showCenteredInCurrentWindow(project)
    }

    // Positions against the project's active window, identified by the project's rd id.
    trySetContext(BePopupPositionActiveWindowContext(project.rdProjectId))
    show(getCurrentWindow(project))
  }

  override fun cancel(e: InputEvent?) {
    // The model sees CANCEL before AbstractPopup cancels; the dispatcher is informed only when an
    // application exists.
    popupModel?.result?.set(DialogResult.CANCEL)
    if (ApplicationManager.getApplication() != null)
      StackingPopupDispatcher.getInstance().onPopupHidden(this)
    super.cancel(e)
  }

  override fun setShowHints(show: Boolean) {
  }

  /**
   * Outside reflection mode, packing just asks the client to resize to the default size.
   */
  override fun pack(width: Boolean, height: Boolean) {
    if (isOriginalWithReflection) {
      super.pack(width, height)
    }

    popupModel?.resize?.fire(BeControlSizes.defaultSize)
  }

  override fun dispose() {
    // A second dispose returns at once.
    if (isDisposed) return

    // CLOSE first triggers the window disposal advised in show, before cancel sets CANCEL.
    popupModel?.result?.set(DialogResult.CLOSE)

    cancel(null)
    isDisposed = true

    UIUtil.markAsShowing(content, false)
    isShown = false
    isVisible = false

    val session = settings.session
    // Removing the entry runs the removal handler registered in show, if one was registered.
    if (session.isRemote) {
      BackendPopupModelHost.getInstance(session).uiModel.activePopups.remove(popupId)
    }

    super.dispose()
  }

  override fun isDisposed(): Boolean {
    if (isOriginalWithReflection) {
      return super.isDisposed()
    }

    return isDisposed
  }

  override fun getBestPositionFor(dataContext: DataContext): Point {
    if (!isOriginalWithReflection) {
      // Without reflection, placement is chosen from the stored context, so the origin point is
      // returned.
      return Point()
    }
    return super.getBestPositionFor(dataContext)
  }

  override fun removeListener(listener: JBPopupListener) {
    super.removeListener(listener)
    settings.popupListeners.remove(listener)
  }

  override fun isFocused(): Boolean {
    if (!isOriginalWithReflection) {
      return false
    }
    return super.isFocused()
  }

  override fun moveToFitScreen() {
    if (!isOriginalWithReflection) {
      return
    }
    super.moveToFitScreen()
  }

  override fun getContent(): JComponent {
    if (!isOriginalWithReflection) {
      // Outside reflection mode the content is the provider's initial component.
      return popupContentProvider.initialContent
    }
    return super.getContent()
  }

  override fun isNativePopup(): Boolean {
    if (!isOriginalWithReflection) {
      return false
    }
    return super.isNativePopup()
  }

  companion object {
    /**
     * Shared by all instances, so ids stay distinct across popups.
     */
    private val idCounter = AtomicInteger()

    /**
     * Client property key put on the content with true and on the window's root pane with the
     * popup.
     */
    private const val sessionParamName: String = "BE_SESSION"

    /**
     * Returns null when nothing is stored under the id or the stored component is not a Window.
     */
    fun getPopupWindow(popupId: Int, session: ClientAppSession): Window? {
      return ConverterStorage.getInstance(session).tryGetComponentByDataId(popupId) as? Window
    }
  }
}
