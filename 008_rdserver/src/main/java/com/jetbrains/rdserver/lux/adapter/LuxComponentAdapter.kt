/*
 * Mirrors an AWT window on the backend into an LxPanel model shared with a remote client. Model
 * changes to position, size, visibility, input events, graphics configuration and repaint requests
 * are applied to the window, and the send methods push window geometry and visibility back into
 * the model. A single reentrancy flag keeps a change coming from one side from echoing back while
 * it is applied. Painting, fonts and colours go through a graphics adapter that exists only while
 * bound: bindTo creates it under a lifetime tied to both the adapter and the connection, and
 * unbind or either termination drops it. Layout notifications suspend repaints and defer queued
 * actions until layout ends.
 */
@file:Suppress("JAVA_MODULE_DOES_NOT_EXPORT_PACKAGE")
package com.jetbrains.rdserver.lux.adapter

import com.intellij.codeWithMe.ClientId
import com.intellij.ide.IdeEventQueue
import com.intellij.openapi.Disposable
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.wm.IdeFocusManager
import com.intellij.platform.impl.toolkit.IdeGraphicsEnvironment
import com.intellij.platform.impl.toolkit.IdeKeyboardFocusManagerPeer
import com.intellij.platform.impl.toolkit.IdeMouseInfoPeer
import com.intellij.util.ui.ImageUtil
import com.jetbrains.rd.ide.model.LxEvent
import com.jetbrains.rd.ide.model.LxKeyEvent
import com.jetbrains.rd.ide.model.LxLocalComponent
import com.jetbrains.rd.ide.model.LxLocalComponentId
import com.jetbrains.rd.ide.model.LxMouseEvent
import com.jetbrains.rd.ide.model.LxMouseEventType
import com.jetbrains.rd.ide.model.LxPanel
import com.jetbrains.rd.platform.codeWithMe.lux.toLx
import com.jetbrains.rd.platform.codeWithMe.lux.fromLxInt
import com.jetbrains.rd.ui.bindable.views.listControl.utils.pathToRoot
import com.jetbrains.rd.util.addUnique
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.lifetime.intersect
import com.jetbrains.rd.util.reactive.valueOrDefault
import com.jetbrains.rdserver.lux.awt.graphics.LuxGraphicsConfiguration
import com.jetbrains.rdserver.lux.local.LuxBackendLocalBindingManager
import com.jetbrains.rdserver.lux.services.LuxHostConnection
import com.jetbrains.rdserver.lux.services.LuxHostService
import com.jetbrains.rdserver.lux.util.fromModel
import com.jetbrains.rdserver.unattendedHost.UnattendedHostEventHelper
import java.awt.Color
import java.awt.Component
import java.awt.Container
import java.awt.Cursor
import java.awt.Dimension
import java.awt.Font
import java.awt.FontMetrics
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.GraphicsConfiguration
import java.awt.Image
import java.awt.KeyboardFocusManager
import java.awt.Point
import java.awt.Window
import java.awt.event.ComponentEvent
import java.awt.event.FocusEvent
import java.awt.event.MouseEvent
import java.awt.image.BufferedImage
import java.awt.image.ColorModel
import java.beans.PropertyChangeEvent
import java.beans.PropertyChangeListener
import java.util.function.Consumer
import javax.swing.RootPaneContainer
import javax.swing.SwingUtilities
import sun.awt.AWTAccessor

/**
 * Construction registers the adapter with LuxHostService and subscribes to the model, so both the
 * model and the window must be usable before the constructor returns. Subclasses may override
 * runWithKeyEventCatching, receiveSize, sendSizeToClientIfNeeded and adjustWindowSizeIfNeeded.
 */
abstract class LuxComponentAdapter protected constructor(
    outerLifetime: Lifetime,
    protected val model: LxPanel,
    val window: Window
) {
    protected val logger = logger<LuxComponentAdapter>()
    /**
     * Records a stack trace at trace level at construction, binding, position and size sends,
     * graphics configuration changes and visibility changes; its category is a decoded prefix
     * followed by the class name.
     */
    protected val paranoidLogger: Logger =
        Logger.getInstance(decryptString(213775170 - 27713, -213775170 - -21222, 97847731162333L.toInt()) + LuxComponentAdapter::class.java.name)

    /**
     * Content pane of the window if it is a root pane container, otherwise the window itself.
     */
    protected val contentPane: Container
        get() = (window as? RootPaneContainer)?.contentPane ?: window

    /**
     * While true, repaint returns at once and runOrQueueAfterLayout defers its actions instead of
     * running them.
     */
    private var isInLayout: Boolean = false
    /**
     * Filled only during layout; notifyLayoutFinish runs the actions in insertion order and then
     * clears the list.
     */
    private val afterLayoutActions = mutableListOf<() -> Unit>()


    // guards against re-entrance between the model and the window while one updates the other
    private var reenterLock = false
    /**
     * Lifetime of the adapter, nested in the outer lifetime and terminated on [dispose].
     */
    val lifetime: LifetimeDefinition = outerLifetime.createNested()
    /**
     * Disposable form of lifetime for platform APIs that take a Disposable; it ends together with
     * the adapter's lifetime.
     */
    val disposable: Disposable = lifetime.createNestedDisposable()

    /**
     * Represents the binding lifetime. Cf [bindTo], [unbind].
     */
    private var bindingLifetime: LifetimeDefinition? = null

    /**
     * Id under which the adapter is registered in [LuxHostService].
     */
    val luxId = LuxHostService.getInstance().register(lifetime, this)

    /**
     * True from the moment bindTo's bracket assigns the graphics adapter until the binding
     * lifetime terminates and resets it.
     */
    val isBound: Boolean get() = graphicsAdapter != null

    /**
     * When unbound or disposed, session can be null
     */
    val session: ClientAppSession? get() = graphicsAdapter?.connection?.session

    init {
        if (logger.isTraceEnabled) logger.trace(decryptString(213775170 - 27711, 213775170 - 18592, 97847731162333L.toInt()) + this)
        if (paranoidLogger.isTraceEnabled) paranoidLogger.trace(Throwable())

        // Hooks dispose to termination, so focus is restored whether termination starts in dispose
        // or in the outer lifetime.
        lifetime.onTermination { dispose() }

        // Each position pushed by the client is converted to an AWT Point and applied; the
        // subscription ends with the adapter's lifetime.
        model.position.advise(lifetime) {
            if (logger.isTraceEnabled) {
                val stringKey = 32713214163659L.toInt()
                logger.trace(decryptString(1551737730 + 19901, 1551737730 - 6632, stringKey) + it
                        + decryptString(1551737730 + 19841, -1551737730 - 7333, stringKey) + model.location)
            }
            receivePosition(it.fromLxInt())
        }
        model.size.advise(lifetime) {
            if (logger.isTraceEnabled) {
                val stringKey = 110904024230340L.toInt()
                logger.trace(decryptString(621271800 + (-30918).toChar().code, 621271800 + 16308, stringKey) + it
                        + decryptString(621271800 + (-30956).toChar().code, -621271800 - 30770, stringKey) + model.location)
            }
            // The client size goes to receiveSize unconverted, where non-positive values are
            // dropped.
            receiveSize(it.width, it.height)
        }
        model.events.advise(lifetime) {
            if (logger.isTraceEnabled) {
                val stringKey = 132000750494453L.toInt()
                logger.trace(decryptString(774361560 + (-26838).toChar().code, -774361560 - 25983, stringKey) + it
                        + decryptString(774361560 + (-26779).toChar().code, -774361560 + -(-31167).toChar().code, stringKey) + model.location)
            }
            // Every client input event goes to receiveEvent, which needs an active session to
            // dispatch it.
            receiveEvent(it)
        }
        model.visible.advise(lifetime) {
            if (logger.isTraceEnabled) {
                val stringKey = 135992360740887L.toInt()
                logger.trace(decryptString(-811323300 - -(-3165).toChar().code, -811192230 + -(-7080).toChar().code, stringKey) + it
                        + decryptString(-811323300 - -(-3197).toChar().code, 811323300 - (-7521).toChar().code, stringKey) + model.location)
            }
            receiveVisibilityChange(it)
        }
        // The model configuration is converted first; setGraphicsConfiguration ignores it unless
        // the adapter is bound and it is a LuxGraphicsConfiguration.
        model.graphicsConfiguration.advise(lifetime) { setGraphicsConfiguration(it.fromModel()) }
        // Lets the client request a full repaint; repaint does nothing while unbound or during
        // layout.
        model.requestRepaint.set {
            if (logger.isTraceEnabled) {
                logger.trace(decryptString(-2115207660 + -(-26273).toChar().code, 2115207660 + (-7558).toChar().code, 108389909950300L.toInt()))
            }
            repaint()
        }

        // Focus tracking here only feeds trace logging.
        trackInputLocation()
    }


    /**
     * Applies client visibility to the window. Holding reenterLock makes setVisible, if the window
     * change reaches it, skip writing the value back into model.visible.
     */
    private fun receiveVisibilityChange(v: Boolean) {
        if (reenterLock) return
        reenterLock = true
        try {
            window.isVisible = v
            // Only a bound adapter has a graphics adapter to paint into, so an unbound window is
            // shown without a repaint.
            if (v && isBound) window.repaint()
        } finally {
            reenterLock = false
        }
    }


    /** Runs [action]; true means the key event was not processed */
    protected open fun runWithKeyEventCatching(action: () -> Unit): Boolean {
        // The default treats every event as processed, so unprocessedKeyEvents only fires when a
        // subclass returns true.
        action()
        return false
    }

    /**
     * Converts a client event into an AWT event and dispatches it under the session's client id.
     * Without a session the event is logged as an error and dropped.
     */
    private fun receiveEvent(event: LxEvent) {
        val activeSession = session
        if (activeSession == null) {
            val stringKey = 42392191198374L.toInt()
            logger.error(decryptString(-864013440 - -(-17418).toChar().code, 864013440 - (-21740).toChar().code, stringKey) + event
                    + decryptString(-864013440 - -(-17417).toChar().code, 864013440 - 22031, stringKey) + this)
            return
        }
        val notProcessed = runWithKeyEventCatching {
            // A drag is converted together with the last dispatched press, giving the conversion
            // the context of where the drag began.
            val dragged = event is LxMouseEvent && event.type == LxMouseEventType.Dragged

            val dispatchedEvent = ClientId.withClientId(activeSession.clientId) {
                UnattendedHostEventHelper.convertAndDispatchLxEvent(
                    activeSession,
                    event,
                    window,
                    if (dragged) lastMousePressedEvent else null
                )
            }
            // Only events whose dispatched id is MOUSE_PRESSED replace the remembered press; other
            // event types leave it unchanged.
            if (dispatchedEvent?.id == MouseEvent.MOUSE_PRESSED) lastMousePressedEvent = dispatchedEvent as MouseEvent
        }
        if (!notProcessed) return
        // Only key events are reported back as unprocessed; other event types are dropped here.
        if (event is LxKeyEvent) model.unprocessedKeyEvents.fire(event)
    }


    /**
     * Last dispatched mouse press, passed along with drag events; receiveEvent only ever replaces
     * it.
     */
    private var lastMousePressedEvent: MouseEvent? = null

    /**
     * Applies a client position to the window. The equality check comes before the lock, so an
     * unchanged position on a showing window costs nothing.
     */
    private fun receivePosition(p: Point) {
        if (window.isShowing && window.location == p) return
        if (reenterLock) return
        reenterLock = true
        try {
            window.location = p
            // A hidden window still takes the new location, but no move event or repaint is
            // produced.
            if (!window.isShowing) return
            // COMPONENT_MOVED is dispatched synchronously while reenterLock is held, so a
            // sendPositionToClientIfNeeded started by a move listener returns early instead of
            // echoing the position back.
            val event = ComponentEvent(window, ComponentEvent.COMPONENT_MOVED)
            val queue = IdeEventQueue.getInstance()
            queue.dispatchEvent(event)
            window.repaint()
        } finally {
            reenterLock = false
        }
    }


    protected open fun receiveSize(width: Int, height: Int) {
        // A zero or negative dimension is ignored, e.g. 0x300 or 800x-1 leave the window
        // unchanged.
        if (width <= 0 || height <= 0) return
        val size = Dimension(width, height)
        // The client size describes the content area, so it is compared with the content pane and
        // not the window, whose size also covers any frame.
        if (contentPane.size == size) return
        if (reenterLock) return
        reenterLock = true
        try {
            contentPane.preferredSize = size
            window.preferredSize = size
            contentPane.revalidate()
            // Setting both preferred sizes and then packing makes the window resize itself around
            // a content pane of exactly the client size.
            window.pack()
            if (window.isVisible) window.repaint()
        } finally {
            reenterLock = false
        }
    }


    /**
     * Pushes the window location into the model while the window is showing. Returning inside the
     * try still releases reenterLock through finally.
     */
    fun sendPositionToClientIfNeeded() {
        if (reenterLock) return
        reenterLock = true
        try {
            if (!window.isShowing) return
            val p = window.location.toLx()
            if (logger.isTraceEnabled) {
                val stringKey = 99658619291870L.toInt()
                logger.trace(decryptString(1801819290 - 4493, -1801819290 - -1494, stringKey) + model.position.valueOrNull
                        + decryptString(1801819290 - 4496, -1801819290 - 1859, stringKey) + p
                        + decryptString(1801819290 - 4495, -1801819290 - 19556, stringKey) + model.location)
            }
            if (paranoidLogger.isTraceEnabled) paranoidLogger.trace(Throwable())
            model.position.set(p)
        } finally {
            reenterLock = false
        }
    }

    /**
     * Compares the size the client last reported with the current content size, or with
     * initialSize when given, and publishes the local size as the model's preferred size only when
     * they differ. For example, model size 800x600 and content 800x600 returns at once, while
     * content 820x600 publishes a preferred size of 820x600.
     */
    open fun sendSizeToClientIfNeeded(initialSize: Dimension?) {
        if (reenterLock) return
        reenterLock = true
        try {
            val size =  model.size.valueOrNull
            val actual = initialSize ?: contentPane.size
            if (size != null && size.width == actual.width && size.height == actual.height) return

            if (window.isShowing) window.revalidate()
            if (logger.isTraceEnabled) {
                val stringKey = 116235926102742L.toInt()
                logger.trace(decryptString(-1226159850 - -8170, 1226159850 - 273, stringKey) + model.preferredSize.valueOrNull
                        + decryptString(-1226159850 - -8171, 1226159850 + 12625, stringKey) + actual.toLx()
                        + decryptString(-1226159850 - -8200, 1226159850 - 3878, stringKey) + model.location)
            }
            if (paranoidLogger.isTraceEnabled) paranoidLogger.trace(Throwable())
            // Only the preferred size is sent; the size the client then reports comes back through
            // model.size and receiveSize.
            model.preferredSize.set(actual.toLx())
        } finally {
            reenterLock = false
        }
    }


    /**
     * Hook for subclasses; the base class does nothing here.
     */
    open fun adjustWindowSizeIfNeeded() {

    }

    /**
     * Graphics adapter of the current binding, null when unbound.
     */
    private var graphicsAdapter: LuxGraphicsAdapter? = null

    /**
     * Attaches the adapter to a host connection. A second call while bound only logs a warning.
     */
    fun bindTo(connection: LuxHostConnection) {
        if (logger.isTraceEnabled) {
            val stringKey = 130156970616395L.toInt()
            logger.trace(decryptString(2013235200 + (-23167).toChar().code, 2013235200 + (-29188).toChar().code, stringKey) + this
                    + decryptString(2013235200 + (-23168).toChar().code, 2013235200 + (-17006).toChar().code, stringKey) + connection)
        }
        if (paranoidLogger.isTraceEnabled) paranoidLogger.trace(Throwable())
        if (isBound) {
            logger.warn(decryptString(2013235200 + (-23161).toChar().code, 2013235200 + (-6550).toChar().code, 130156970616395L.toInt()))
            return
        }

        // The client receives the current geometry first, with the whole window size standing in
        // for the content size.
        if (window.isShowing) {
            sendPositionToClientIfNeeded()
            sendSizeToClientIfNeeded(window.size)
        }

        // The intersected lifetime ends when either the adapter or the connection ends;
        // bracketIfAlive creates the graphics adapter only if that lifetime is still alive, and
        // its closing part clears the adapter and binding state so isBound turns false.
        val protectedBinding = LifetimeDefinition(lifetime.intersect(connection.lifetime)).apply {
            bracketIfAlive(
                {
                    graphicsAdapter = connection.bindAdapter(this, this@LuxComponentAdapter, model)
                    LuxBackendLocalBindingManager.bindLocalComponentsIfNeeded(this, this@LuxComponentAdapter)
                }
            ) {
                graphicsAdapter?.dispose()
                graphicsAdapter = null
                bindingLifetime = null
            }
        }
        bindingLifetime = protectedBinding

        // With the adapter in place, a screen configuration is picked from the window bounds and
        // the whole window is painted once.
        guessInitialGraphicsConfiguration()
        repaint()
    }

    /**
     * Terminating the binding lifetime runs the closing part of the bracket set up in bindTo;
     * calling this while unbound only logs a warning.
     */
    fun unbind() {
        if (logger.isTraceEnabled) {
            logger.trace(decryptString(-601742370 - -(-10596).toChar().code, 601742370 - (-24356).toChar().code, 8843939377591L.toInt()) + this)
        }
        if (!isBound) {
            logger.warn(decryptString(-601742370 - -(-10597).toChar().code, -601742370 - -27571, 8843939377591L.toInt()))
            return
        }
        bindingLifetime?.terminate()
    }

    /**
     * Falls back to a 1x1 RGB image when unbound or when the adapter has no back buffer, so
     * callers always get an image.
     */
    fun getImageProxy(): Image {
        val buffer = graphicsAdapter ?: return createMockBuffer()
        return buffer.backBuffer ?: createMockBuffer()
    }

    fun getGraphicsConfiguration(): GraphicsConfiguration = window.graphicsConfiguration

    fun getColorModel(): ColorModel = window.graphicsConfiguration.colorModel

    /**
     * Same fallback as getImageProxy: graphics of a 1x1 image when unbound or when the adapter
     * gives no graphics.
     */
    fun getGraphics(): Graphics2D {
        return (graphicsAdapter ?: return createMockBuffer().createGraphics()).createGraphics() ?: createMockBuffer().createGraphics()
    }

    /**
     * Null while unbound, since metrics come from the graphics adapter.
     */
    fun getFontMetrics(font: Font): FontMetrics? {
        val buffer = graphicsAdapter ?: return null
        return buffer.getFontMetrics(font)
    }

    /**
     * Colour and font setters below are silently dropped while unbound.
     */
    fun setForeground(c: Color) {
        graphicsAdapter?.setColor(c)
    }

    fun setBackground(c: Color) {
        graphicsAdapter?.setBackground(c)
    }

    fun setFont(f: Font) {
        graphicsAdapter?.setFont(f)
    }

    /**
     * Terminates the adapter's lifetime, which also ends any binding and the model subscriptions,
     * then moves focus out of the window.
     */
    fun dispose() {
        if (logger.isTraceEnabled) {
            logger.trace(decryptString(1947962340 + 3416, 1947962340 + 22687, 61587883037438L.toInt()) + this)
        }
        lifetime.terminate()
        restoreFocus()
    }

    /**
     * Moves the focus to the default component when the focus owner is the window or lies inside it.
     */
    private fun restoreFocus() {
        // Falls back to the default focus target when the window itself, or any component whose
        // path to the root contains the window, owns focus; a focus owner with no path to the root
        // leaves focus alone.
        val focusManager = IdeFocusManager.getGlobalInstance()
        if (window.isFocusOwner) {
            focusManager.requestDefaultFocus(false)
            return
        }

        focusManager.focusOwner?.let {
            it.pathToRoot()?.any { current -> current == window }
        }?.let { requestDefaultFocus ->
            if (requestDefaultFocus) focusManager.requestDefaultFocus(false)
        }
    }

    /**
     * The bounds take their origin from getLocationOnScreen, which here is the window location,
     * and the graphics environment maps them to a matching screen configuration.
     */
    private fun guessInitialGraphicsConfiguration() {
        val bounds = window.bounds.apply { location = getLocationOnScreen() }
        val gc = IdeGraphicsEnvironment.getInstance().findGraphicsConfigurationFor(bounds)
        setGraphicsConfiguration(gc)
    }

    /**
     * Ignored while unbound, for null or non-Lux configurations, and when the window already has
     * this configuration.
     */
    fun setGraphicsConfiguration(gc: GraphicsConfiguration?): Boolean {
        val buffer = graphicsAdapter ?: return false
        if (gc == null) return false
        if (gc !is LuxGraphicsConfiguration) return false
        if (gc == window.graphicsConfiguration) return false
        if (logger.isTraceEnabled) {
            val stringKey = 49343040686445L.toInt()
            logger.trace(decryptString(1838518890 + 28735, 1838518890 + 32541, stringKey) + this
                    + decryptString(1838518890 + 28734, -1838518890 + -(-22545).toChar().code, stringKey) + gc)
        }
        if (paranoidLogger.isTraceEnabled) paranoidLogger.trace(Throwable())

        // AWTAccessor sets the window's configuration directly, and the graphics adapter gets the
        // same configuration so painting matches it.
        AWTAccessor.getComponentAccessor().setGraphicsConfiguration(window, gc)
        buffer.setGraphicsConfiguration(gc)

        if (window.isVisible) window.repaint()
        repaint()
        return false

    }

    /**
     * Showing an unbound window first asks the host service to bind it. Returns early only when
     * the window and the model, read as false when unset, already both match v.
     */
    fun setVisible(v: Boolean) {
        @Suppress("LocalVariableName") var _v = v
        if (_v && !isBound) {
            LuxHostService.getInstance().bindIfPossible(this)
        }
        if (_v == window.isVisible && _v == model.visible.valueOrDefault(false)) return
        if (logger.isTraceEnabled) {
            val stringKey = 4322474309867L.toInt()
            logger.trace(decryptString(-1737201780 - 13407, -1737201780 - 18501, stringKey) + model.visible.valueOrNull
                    + decryptString(-1737201780 - 13392, 1737201780 + 6546, stringKey) + v
                    + decryptString(-1737201780 - 13417, 1737201780 + 25989, stringKey) + model.location)
        }
        if (paranoidLogger.isTraceEnabled) paranoidLogger.trace(Throwable())
        window.isVisible = v
        // Skipped while reenterLock is held, i.e. when the change comes from the client through
        // receiveVisibilityChange, so the value is not written back.
        if (!reenterLock) {
            reenterLock = true
            try {
                model.visible.set(v)
            } finally {
                reenterLock = false
            }
        }
        if (v) repaint()
    }

    /**
     * Already owning focus counts as success; otherwise the focus peer moves focus from the
     * current owner to the child, with this window as its heavyweight container.
     */
    fun requestFocus(
        lightweightChild: Component,
        temporary: Boolean,
        focusedWindowChangeAllowed: Boolean,
        time: Long,
        cause: FocusEvent.Cause
    ): Boolean {
        val currentOwner = KeyboardFocusManager.getCurrentKeyboardFocusManager().focusOwner
        if (currentOwner == lightweightChild) return true
        return IdeKeyboardFocusManagerPeer.deliverFocus(
            currentOwner,
            lightweightChild,
            window,
            temporary,
            focusedWindowChangeAllowed,
            time,
            cause
        )
    }

    fun flush() {
        graphicsAdapter?.flush()
    }

    /**
     * Paints the whole window into fresh graphics from the adapter and flushes them to the client.
     * Skipped while unbound and during layout; notifyLayoutFinish repaints the window afterwards.
     */
    fun repaint() {
        if (isInLayout) return
        if (!isBound) return
        paint(graphicsAdapter?.createGraphics())
        graphicsAdapter?.flush()
    }

    /**
     * Sends the cursor of the component under the mouse, or the default cursor when there is none.
     */
    fun updateCursor() {
        val c = IdeMouseInfoPeer.getComponentUnderCursor()
        val cursor = (c?.cursor) ?: Cursor.getDefaultCursor()
        model.cursor.set(cursor.toLx())
    }

    fun paint(g: Graphics?) {
        window.paint(g)
    }

    fun print(g: Graphics?) {
        window.print(g)
    }

    /**
     * Returns the window location as the on-screen location.
     */
    fun getLocationOnScreen(): Point {
        return window.location
    }

    /**
     * The current window size is reported as the minimum size.
     */
    fun getMinimumSize(): Dimension = window.size


    fun notifyLayoutStarts() {
        isInLayout = true
    }

    /**
     * Clears the flag before running queued actions, so an action that calls runOrQueueAfterLayout
     * runs at once instead of being queued again.
     */
    fun notifyLayoutFinish() {
        isInLayout = false
        afterLayoutActions.forEach { it.invoke() }
        afterLayoutActions.clear()
        if (!window.isVisible) return
        window.repaint()
    }

    /**
     * Runs the action now, or after the current layout when one is in progress.
     */
    fun runOrQueueAfterLayout(runnable: () -> Unit) {
        if (!isInLayout) runnable()
        else afterLayoutActions.add(runnable)
    }

    companion object {
        /**
         * Kept in the companion, so local component ids count up from 0 across every adapter, not
         * per adapter.
         */
        private var localComponentCounter = 0

        // per-position masks applied when unpacking the packed string table
        private val packedStringMasks = intArrayOf(20, 63, 93, 92, 5, 70, 36)

        // base key chosen by the first character of an encrypted string
        private val stringKeyTable = intArrayOf(
            88, 151, 182, 23, 38, 238, 211, 124, 157, 181,
            57, 58, 69, 33, 68, 165, 248, 156, 170, 213,
            67, 225, 115, 75, 72, 3, 102, 93, 16, 96,
            152, 120, 112, 198, 139, 15, 41, 127, 80, 105,
            194, 24, 236, 49, 0, 122, 162, 192, 91, 100,
            117, 171, 103, 6, 193, 214, 250, 70, 163, 166,
            62, 51, 196, 118, 1, 26, 116, 44, 59, 201,
            176, 235, 87, 150, 140, 245, 191, 119, 249, 14,
            147, 199, 126, 101, 145, 43, 174, 255, 204, 138,
            98, 241, 240, 158, 2, 48, 54, 111, 254, 135,
            18, 82, 243, 36, 30, 242, 95, 205, 89, 164,
            77, 187, 133, 134, 189, 136, 146, 60, 94, 74,
            39, 246, 179, 128, 10, 228, 109, 237, 188, 65,
            8, 197, 184, 218, 47, 169, 153, 5, 86, 227,
            108, 61, 79, 83, 113, 161, 239, 212, 110, 106,
            20, 132, 64, 203, 13, 99, 27, 220, 144, 234,
            209, 71, 25, 219, 222, 195, 202, 21, 231, 42,
            32, 148, 107, 52, 177, 247, 183, 159, 22, 114,
            251, 46, 17, 7, 123, 56, 37, 229, 210, 206,
            221, 217, 149, 19, 175, 230, 73, 244, 34, 81,
            208, 84, 66, 253, 160, 154, 155, 85, 180, 76,
            142, 131, 252, 9, 178, 129, 45, 224, 35, 200,
            31, 104, 28, 172, 173, 216, 12, 207, 92, 29,
            121, 168, 215, 167, 226, 78, 233, 186, 40, 137,
            4, 232, 11, 143, 97, 50, 90, 125, 130, 141,
            190, 53, 223, 55, 185, 63
        )

        /**
         * Built once when the companion is initialised; decryptString decodes entries lazily into
         * decryptedStrings.
         */
        private val encryptedStrings: Array<String?> = unpackStrings()
        private val decryptedStrings = arrayOfNulls<String>(51)

        /**
         * Splits the packed blobs into length-prefixed chunks and unmasks each of them.
         */
        private fun unpackStrings(): Array<String?> {
            // Walks each blob in turn: the first chunk has the given length, and each later
            // chunk's length is the character just before it. Chunks are stored in order across
            // both blobs.
            val strings = arrayOfNulls<String>(51)
            var count = 0
            for ((packed, firstLength, mask) in listOf(Triple("", 13, 100), Triple("", 15, 9))) {
                var offset = 0
                var length = firstLength
                while (true) {
                    val chars = packed.substring(offset, offset + length).toCharArray()
                    for (k in chars.indices) {
                        // Character k of a chunk is XORed with the blob mask and
                        // packedStringMasks[k % 7], so the seven masks repeat every seven
                        // characters, e.g. k = 8 uses packedStringMasks[1].
                        chars[k] = (chars[k].code xor (mask xor packedStringMasks[k % 7])).toChar()
                    }
                    strings[count++] = String(chars).intern()
                    offset += length
                    if (offset >= packed.length) break
                    length = packed[offset].code
                    offset++
                }
            }
            return strings
        }

        /**
         * Decrypts and caches the string selected by [index] and [key], using [seed] for the character keys.
         */
        private fun decryptString(index: Int, seed: Int, key: Int): String {
            // The slot comes from index, key and a fixed constant, kept to the low 16 bits; a
            // decoded slot is cached and returned directly on later calls.
            val slot = (index xor key xor 0xffff8bd8.toInt()) and 0xffff
            decryptedStrings[slot]?.let { return it }
            val chars = encryptedStrings[slot]!!.toCharArray()
            // The table entry picked by the low byte of the first character is subtracted from
            // both starting keys.
            val base = stringKeyTable[chars[0].code and 0xff]
            val mixed = seed xor key
            // The even key starts from the low byte of seed xor key minus base, wrapped into
            // 0..255; e.g. a low byte of 10 with base 30 gives -20, then 236. The odd key does the
            // same with the next byte.
            var evenKey = (mixed and 0xff) - base
            if (evenKey < 0) evenKey += 256
            var oddKey = ((mixed and 0xffff) ushr 8) - base
            if (oddKey < 0) oddKey += 256
            for (i in chars.indices) {
                if (i % 2 == 0) {
                    chars[i] = (chars[i].code xor evenKey).toChar()
                    // After each character the key is rotated right by 3 bits within a byte and
                    // XORed with the decoded character, e.g. a key of 1 becomes 32 before the XOR,
                    // so each output depends on all earlier characters at the same parity.
                    evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                } else {
                    chars[i] = (chars[i].code xor oddKey).toChar()
                    oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                }
            }
            val result = String(chars).intern()
            decryptedStrings[slot] = result
            return result
        }
    }

    /**
     * Issues a new id from the shared counter and adds the component to the model's local
     * components, tied to the given lifetime.
     */
    fun addLocalComponent(lifetime: Lifetime, localComponentModel: LxLocalComponent): LxLocalComponentId {
        val id = LxLocalComponentId(localComponentCounter++)
        model.localComponents.addUnique(lifetime, id, localComponentModel)
        if (logger.isTraceEnabled) {
            val stringKey = 26033924436098L.toInt()
            logger.trace(decryptString(-2127659310 - -31916, 2127659310 - 10605, stringKey) + localComponentModel.javaClass.name
                    + decryptString(-2127659310 - -31917, 2127659310 - 30472, stringKey) + id
                    + decryptString(-2127659310 - -31861, 2127659310 - 17638, stringKey) + this@LuxComponentAdapter)
        }
        return id
    }

    /**
     * Joins the class name, a bound or unbound label, the lux id and the window's class name into
     * one description.
     */
    override fun toString(): String {
        val stringKey = 81232429380794L.toInt()
        val status = if (isBound) decryptString(-1712822760 + -(-6445).toChar().code, -1712953830 - -(-18138).toChar().code, stringKey)
        else decryptString(-1712822760 + -(-6450).toChar().code, -1712822760 + -(-2869).toChar().code, stringKey)
        val outer = javaClass.simpleName
        val inner = window.javaClass.simpleName
        return outer + "" + status + decryptString(-1712822760 + -(-6451).toChar().code, -1712822760 + -(-2861).toChar().code, stringKey) + luxId +
                decryptString(-1712822760 + -(-6448).toChar().code, -1712953830 - -(-5356).toChar().code, stringKey) + inner + ""
    }

    /**
     * Focus changes inside the window are only logged at trace level.
     */
    private fun trackInputLocation() {
        trackFocusedComponentInWindow(window, lifetime, Consumer { focused ->
            if (logger.isTraceEnabled) logger.trace("Focused component of $this: $focused")
        })
    }

    /**
     * Tracks the focused component inside [window] while [lifetime] is alive.
     * On termination the listener is removed and [listener] receives null.
     */
    private fun trackFocusedComponentInWindow(window: Window, lifetime: Lifetime, listener: Consumer<Component?>) {
        val keyboardFocusManager = KeyboardFocusManager.getCurrentKeyboardFocusManager()
        // reports a new focus owner to the listener when it lies inside the window
        val kfmListener = object : PropertyChangeListener {

            override fun propertyChange(evt: PropertyChangeEvent) = when (evt.propertyName) {
                "focusOwner" -> onFocusOwnerChange(evt)
                else -> Unit
            }

            private fun onFocusOwnerChange(evt: PropertyChangeEvent) : Unit {
                // Values that are not Components, including null when focus leaves, are ignored.
                val component = evt.newValue as? Component ?: return
                val hasOwnerInside = SwingUtilities.isDescendingFrom(component, window)
                // Only owners inside a displayable window are reported; focus elsewhere produces
                // no callback.
                if (window.isDisplayable && hasOwnerInside) listener.accept(component)
            }

        }

        // The listener is added only if the lifetime is still alive; on termination it is removed
        // and null is reported once as the final value.
        lifetime.bracketIfAlive(
            {
                keyboardFocusManager.addPropertyChangeListener(kfmListener)
            },
            {
                keyboardFocusManager.removePropertyChangeListener(kfmListener)
                listener.accept(null)
            }
        )
    }


    /**
     * Number of draw operations collected since [clearDrawOperations], 0 when unbound
     */
    fun drawOperationsCollected() = graphicsAdapter?.drawOperationsCollected() ?: 0

    /**
     * Clears the collected draw operations, null when unbound
     */
    fun clearDrawOperations() = graphicsAdapter?.clear()

    /**
     * A 1x1 RGB image compatible with the window's configuration, used as the unbound fallback.
     */
    private fun createMockBuffer(): BufferedImage = ImageUtil.createImage(getGraphicsConfiguration(), 1, 1, BufferedImage.TYPE_INT_RGB)
}
