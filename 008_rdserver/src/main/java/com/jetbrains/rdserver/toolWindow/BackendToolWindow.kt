/*
 * Server-side tool window for one client project session that implements ToolWindowEx on top of a
 * BeToolWindow model. The model supplies the anchor, stripe title, visibility state, close and
 * split flags, while show, hide, activate and remove requests go to BackendServerToolWindowManager
 * under the session's client id. Factory setup and content creation are lazy, each guarded by its
 * own flag so it runs at most once. Several setters ignore their input, and type, auto-hide and
 * content UI type return fixed values. Callbacks passed to show, hide and setAvailable are queued
 * with invokeLater rather than run inline.
 */
package com.jetbrains.rdserver.toolWindow

import com.intellij.codeWithMe.ClientId
import com.intellij.codeWithMe.asContextElement
import com.intellij.ide.impl.ContentManagerWatcher
import com.intellij.openapi.Disposable
import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.ActionCallback
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.wm.ToolWindowAnchor
import com.intellij.openapi.wm.ToolWindowContentUiType
import com.intellij.openapi.wm.ToolWindowFactory
import com.intellij.openapi.wm.ToolWindowManager
import com.intellij.openapi.wm.ToolWindowType
import com.intellij.openapi.wm.ex.ToolWindowEx
import com.intellij.openapi.wm.impl.InternalDecorator
import com.intellij.ui.content.ContentManager
import com.intellij.ui.content.ContentManagerListener
import com.intellij.util.cancelOnDispose
import com.jetbrains.ide.model.uiautomation.BeToolWindow
import com.jetbrains.ide.model.uiautomation.BeToolWindowState
import com.jetbrains.rd.ide.model.IconModel
import com.jetbrains.rd.ide.toolWindows.toIdeaAnchor
import com.jetbrains.rd.ui.icons.toModel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.valueOrDefault
import java.awt.Rectangle
import java.awt.event.InputEvent
import java.util.function.Supplier
import javax.swing.Icon
import javax.swing.JComponent
import kotlinx.coroutines.launch

class BackendToolWindow(
        private val _id: String,
        val session: ClientProjectSession,
        private val _model: BeToolWindow,
        internal val toolWindowFactory: ToolWindowFactory?,
        private val lifetime: Lifetime): ToolWindowEx {
    /**
     * Parent of the content manager. It is checked by isDisposed, and disposing it cancels the
     * coroutine that init launches for the factory's manage call.
     */
    private val _disposable: Disposable
    /**
     * Looked up from the project and cast on every access instead of being cached in a field.
     */
    internal val toolWindowManager: BackendServerToolWindowManager
        get() = ToolWindowManager.getInstance(project) as BackendServerToolWindowManager
    private val _contentManager: BackendContentManager
    private val _decorator: BackendToolwindowHeaderDecorator
    private var _isAvailable = true
    private var _icon: Icon? = null
    private var _iconModel: IconModel? = null
    private var _initialized = false
    /**
     * Also decides whether getContentManagerIfCreated returns the content manager or null.
     */
    private var _contentCreated = false
    private var additionalGearActions: ActionGroup? = null
    /**
     * Order matters: the content manager must exist before the decorator is built and before
     * getComponent reads it.
     */
    init {
        _disposable = Disposer.newDisposable()
        _contentManager = BackendContentManager(this)
        _decorator = BackendToolwindowHeaderDecorator(this)
        Disposer.register(_disposable, _contentManager)
        _decorator.add(getComponent())
    }

    /**
     * Holds the tab actions; setTabActions replaces its whole contents.
     */
    internal val westActionGroup: DefaultActionGroup = DefaultActionGroup()
    internal var titleActions: List<AnAction>? = null

    /**
     * Runs at most once. The factory's availability check runs before its init, and both run under
     * the session's client id. The manage coroutine runs in the lifetime's scope with the client
     * id as a context element, so it ends with either the lifetime or the disposable.
     */
    internal fun init() {
        if (_initialized) return;
        _initialized = true;
        toolWindowFactory?.let { toolWindowFactory ->
            ClientId.withClientId(session.clientId) {
                // Passing false here also hides the window through the manager, as setAvailable
                // does.
                setAvailable(toolWindowFactory.shouldBeAvailable(project))
                toolWindowFactory.init(this)
                lifetime.coroutineScope.launch(session.clientId.asContextElement()) {
                    toolWindowFactory.manage(this@BackendToolWindow, toolWindowManager)
                }.cancelOnDispose(_disposable)
            }
        }
    }

    /**
     * The flag is set before the factory runs, so a call back into getContentManager from
     * createToolWindowContent returns at once instead of recursing.
     */
    internal fun createContentIfNeeded() {
        if (_contentCreated) return;
        _contentCreated = true;
        toolWindowFactory?.let { toolWindowFactory ->
            ClientId.withClientId(session.clientId) {
                toolWindowFactory.createToolWindowContent(project, this)
            }
        }
    }

    override fun getId(): String = _id

    override fun getDisposable(): Disposable = _disposable

    override fun getProject(): Project = session.project

    override fun isDisposed(): Boolean =Disposer.isDisposed(_disposable)

    /**
     * Returns the content manager's component without triggering content creation.
     */
    override fun getComponent(): JComponent = (_contentManager.getComponent())

    /**
     * Any access to the content manager, including through the title, first makes the factory
     * create its content.
     */
    override fun getContentManager(): ContentManager = run {
        createContentIfNeeded()
        _contentManager
    }

    override fun getContentManagerIfCreated(): ContentManager? {
        return if (!_contentCreated) {
            null;
        } else _contentManager

    }

    override fun getDecorator(): InternalDecorator = _decorator

    /**
     * Built fresh on each call from the current icon and gear actions.
     */
    override fun getDecoration(): ToolWindowEx.ToolWindowDecoration = ToolWindowEx.ToolWindowDecoration(_icon, additionalGearActions)

    /**
     * Taken from the model's position; setAnchor ignores its input, so the model alone decides the
     * anchor.
     */
    override fun getAnchor(): ToolWindowAnchor = _model.position.toIdeaAnchor()

    override fun setAnchor(anchor: ToolWindowAnchor, runnable: Runnable?) {}

    override fun canCloseContents(): Boolean = _model.canCloseContents

    override fun isSplitMode(): Boolean = _model.sideTool

    override fun setSplitMode(split: Boolean, runnable: Runnable?) {}

    /**
     * Reports ready at once; no waiting is done for the requestor.
     */
    override fun getReady(requestor: Any): ActionCallback {return ActionCallback.DONE}


    /**
     * An unset state counts as Hidden, and every other state counts as visible.
     */
    override fun isVisible(): Boolean {return _model.state.valueOrDefault(BeToolWindowState.Hidden) != BeToolWindowState.Hidden}

    /**
     * Short-circuits, so the manager is asked about focus only when the window is visible.
     */
    override fun isActive(): Boolean {
        return isVisible &&
                ClientId.withClientId(session.clientId) {
                    toolWindowManager.isActiveToolWindow(id)
                }
    }

    /**
     * The forced flag is not passed on; only the id, callback and auto-focus flag reach the
     * manager.
     */
    override fun activate(runnable: Runnable?, autoFocusContents: Boolean, forced: Boolean) {
        ClientId.withClientId(session.clientId) {
            toolWindowManager.activateToolWindow(id, runnable, autoFocusContents)
        }
    }

    /**
     * The callback is queued right after the manager call returns, whatever the manager did.
     */
    override fun show(runnable: Runnable?) {
        ClientId.withClientId(session.clientId) {
            toolWindowManager.showToolWindow(id)
        }
        callLater(runnable)
    }

    override fun hide(runnable: Runnable?) {
        ClientId.withClientId(session.clientId) {
            toolWindowManager.hideToolWindow(id, false)
        }
        callLater(runnable)
    }

    override fun remove() {
        ClientId.withClientId(session.clientId) {
            toolWindowManager.unregisterToolWindow(id)
        }
    }

    override fun isAutoHide(): Boolean {return false}
    override fun setAutoHide(value: Boolean) {}

    override fun getType(): ToolWindowType {return ToolWindowType.DOCKED}
    override fun setType(type: ToolWindowType, runnable: Runnable?) {}

    override fun getInternalType(): ToolWindowType {return ToolWindowType.DOCKED}

    override fun getIcon(): Icon? = _icon

    /**
     * Resetting the cached model makes iconModel convert the new icon on its next read.
     */
    override fun setIcon(icon: Icon) {
        if (icon == _icon) return
        _icon = icon
        _iconModel = null
    }

    // Converted from the current icon on first request and cached until the icon changes.
    val iconModel: IconModel?
        get() {
            // Example: with no cache and an icon set, the icon is converted, stored and returned;
            // later reads return the stored model. With no icon, null is returned and nothing is
            // cached.
            if (_iconModel != null) return _iconModel else if (_icon == null) return _iconModel else _iconModel = _icon!!.toModel()
            return _iconModel
        }

    /**
     * Null when no content is selected; reading contentManager here creates the content if needed.
     */
    override fun getTitle(): String? {
        return contentManager.selectedContent?.displayName
    }

    override fun setTitle(title: String?) {}

    /**
     * Read from the model's title text on each call; the provider below also reads it on each
     * call.
     */
    override fun getStripeTitle(): String = _model.title.text.value

    override fun getStripeTitleProvider(): Supplier<String?> = Supplier { getStripeTitle() }

    override fun setStripeTitle(title: String) {}

    override fun setStripeTitleProvider(title: Supplier<String?>) {}

    override fun isAvailable(): Boolean = _isAvailable

    override fun setAvailable(value: Boolean) {
        setAvailable(value, null)
    }

    /**
     * Only a change of value has an effect, and only a change to false hides the window; becoming
     * available does not show it. The callback is queued in every case.
     */
    override fun setAvailable(value: Boolean, runnable: Runnable?) {
        if (_isAvailable != value) {
            _isAvailable = value
            if (!value) toolWindowManager.hideToolWindow(id, false)
        }
        callLater(runnable)
    }

    override fun setContentUiType(type: ToolWindowContentUiType, runnable: Runnable?) {}

    override fun setDefaultContentUiType(type: ToolWindowContentUiType) {}
    override fun getContentUiType(): ToolWindowContentUiType {return ToolWindowContentUiType.TABBED}

    /**
     * Delegates to ContentManagerWatcher for the given manager, with this window as the watched
     * tool window.
     */
    override fun installWatcher(contentManager: ContentManager) {
        ContentManagerWatcher.watchContentManager(this, contentManager)
    }

    /**
     * Registers on the backend content manager directly, without triggering content creation.
     */
    override fun addContentManagerListener(listener: ContentManagerListener) {_contentManager.addContentManagerListener(listener)}

    override fun setDefaultState(anchor: ToolWindowAnchor?, type: ToolWindowType?, floatingBounds: Rectangle?) {}

    override fun setToHideOnEmptyContent(hideOnEmpty: Boolean) {}
    /**
     * Falls back to true when the manager finds no host tool window for this id.
     */
    override fun isShowStripeButton(): Boolean {
        return toolWindowManager.getHostToolWindow(id)?.isShowStripeButton ?: true
    }
    override fun setShowStripeButton(value: Boolean) {}
    override fun showContentPopup(inputEvent: InputEvent) {}

    override fun setTitleActions(actions: List<AnAction>) {titleActions = actions}
    override fun stretchWidth(value: Int) {}
    override fun stretchHeight(value: Int) {}
    override fun setAdditionalGearActions(additionalGearActions: ActionGroup?) {
        this.additionalGearActions = additionalGearActions
    }

    /**
     * Replaces the earlier tab actions rather than adding to them.
     */
    override fun setTabActions(vararg actions: AnAction) {
        westActionGroup.removeAll()
        westActionGroup.addAll(*actions)
    }

    override fun setTabDoubleClickActions(actions: List<AnAction>) {}

    /**
     * A null callback is dropped; otherwise it runs later on the application's event thread.
     */
    private fun callLater(runnable: Runnable?) {
        if (runnable != null) ApplicationManager.getApplication().invokeLater(runnable)
    }
}
