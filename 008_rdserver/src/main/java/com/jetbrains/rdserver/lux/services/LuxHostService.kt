/*
 * Hosts Swing components in separate host windows, each wrapped by an adapter, and binds those
 * adapters to the current controller connection. luxifyComponent puts a placeholder where the
 * component was in its parent, builds a dialog or window host around the component, binds the
 * host's adapter, and reverses all of this when the given lifetime ends. register hands out
 * integer ids and records each adapter both by id and by window; attachConnection later re-offers
 * every recorded adapter for binding, so adapters created before a controller existed are bound
 * once it arrives. UI-settings and look-and-feel changes refresh the component trees of live
 * adapters. Log texts are taken from string pools in the companion, which are decoded when the
 * class loads and decrypted per entry on first use.
 */
package com.jetbrains.rdserver.lux.services

import com.intellij.codeWithMe.ClientId
import com.intellij.ide.ui.LafManagerListener
import com.intellij.ide.ui.UISettingsListener
import com.intellij.idea.AppMode
import com.intellij.openapi.MnemonicHelper
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.application.impl.LaterInvocator
import com.intellij.openapi.components.Service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.editor.impl.view.FontLayoutService
import com.intellij.openapi.wm.IdeFrame
import com.intellij.openapi.wm.ex.WindowManagerEx
import com.intellij.openapi.wm.impl.IdeFrameImpl
import com.intellij.openapi.wm.impl.welcomeScreen.WelcomeFrame
import com.intellij.ui.components.JBLabel
import com.intellij.util.IJSwingUtilities
import com.intellij.util.containers.ContainerUtil
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import com.jetbrains.rd.ide.model.LuxLayoutSource
import com.jetbrains.rd.ide.model.LxIdeFrameRef
import com.jetbrains.rd.ide.model.LxLuxWindowRef
import com.jetbrains.rd.ide.model.LxNonLuxWindowRef
import com.jetbrains.rd.ide.model.LxWindowRef
import com.jetbrains.rd.platform.codeWithMe.lux.LuxImageCache
import com.jetbrains.rd.platform.util.idea.LifetimedService
import com.jetbrains.rd.platform.util.subscribe
import com.jetbrains.rd.ui.bindable.showingProperty
import com.jetbrains.rd.util.addUnique
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.lifetime.isNotAlive
import com.jetbrains.rdserver.SplitBackendBundle
import com.jetbrains.rdserver.lux.adapter.LuxComponentAdapter
import com.jetbrains.rdserver.lux.adapter.LuxDialogAdapter
import com.jetbrains.rdserver.lux.adapter.LuxFrameAdapter
import com.jetbrains.rdserver.lux.adapter.LuxPanelAdapter
import com.jetbrains.rdserver.lux.awt.LuxHostPanelDialog
import com.jetbrains.rdserver.lux.awt.LuxHostPanelWindow
import com.jetbrains.rdserver.lux.awt.LuxWindowWithAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.awt.Component
import java.awt.Dialog
import java.awt.Frame
import java.awt.Window
import javax.swing.JComponent
import javax.swing.JFrame
import javax.swing.RootPaneContainer
import javax.swing.SwingConstants
import javax.swing.SwingUtilities

@Service
class LuxHostService : LifetimedService() {
  private val logger = logger<LuxHostService>()
  /**
   * The category is a decrypted prefix plus the class name, so its trace level can be switched on
   * apart from logger; luxifyComponent and bindIfPossible log a bare Throwable here to record the
   * caller's stack.
   */
  private val paranoidLogger = Logger.getInstance(decryptString(1962709165, 1962729017, 95359196160908L.toInt()) + LuxHostService::class.java.name) // separate category for stack traces

  /**
   * If this flag is set, the Welcome frame will be shown upon connection.
   */
  private var welcomeFramePostponed: Boolean = false

  /**
   * Returns early when there is no controller, since no client is there to see the refresh. The
   * values are copied with toList so that changes to the map made while trees are updated do not
   * disturb the loop. The work runs under the controller's client id, and adapters whose lifetime
   * has ended are skipped.
   */
  private fun updateUIForLuxComponents() {
    val key = 95920330885949L.toInt()
    val controllerInstance = LuxHostConnection.controllerInstance
    if (controllerInstance == null) {
      if (logger.isTraceEnabled) logger.trace(decryptString(-826265280 + 1746, 826265280 + 1816, key))
      return
    }
    if (logger.isTraceEnabled) logger.trace(decryptString(-826265280 + 1741, 826265280 - 16881, key))
    ClientId.withExplicitClientId(controllerInstance.session.clientId) {
      adapters.values.toList().forEach { adapter ->
        if (adapter.lifetime.isAlive) IJSwingUtilities.updateComponentTreeUI(adapter.window)
      }
    }
  }

  /**
   * The flag is never reset in this class, so after this call each later
   * showWelcomeFrameIfPostponed call, including the one in every attachConnection, asks
   * WelcomeFrame to show itself; that call itself only shows the frame when no project is open.
   */
  fun postponeWelcomeFrameShowing() {
    if (logger.isTraceEnabled) logger.trace(decryptString(1234024050 - 12010, 1234024050 - 2928, 106286321661089L.toInt()))
    welcomeFramePostponed = true
  }

  fun showWelcomeFrameIfPostponed() {
    if (!welcomeFramePostponed) return
    if (logger.isTraceEnabled) logger.trace(decryptString(1976860477, 1976843150, 100500257868823L.toInt()))
    WelcomeFrame.showIfNoProjectOpened()
  }

  /**
   * The message-bus subscriptions and the image-cache coroutine started in init are tied to this
   * lifetime, so they stop together with the service.
   */
  val lifetime: Lifetime get() = serviceLifetime

  /**
   * Only controller connections are accepted; any other connection is logged as an error and
   * ignored. bindIfPossible reads LuxHostConnection.controllerInstance rather than this argument,
   * so adapters bind to whatever instance that static field holds when this runs.
   */
  internal fun attachConnection(connection: LuxHostConnection) {
    val key = 77746795423687L.toInt()
    if (!connection.isControllerConnection) {
      logger.error(decryptString(702535200 + 32459, -702535200 - 12986, key))
      return
    }
    showWelcomeFrameIfPostponed()
    if (logger.isTraceEnabled) logger.trace(decryptString(702535200 + 32458, -702535200 - 21707, key) + connection)
    adapters.values.forEach(this::bindIfPossible)
  }

  /**
   * Source of ids for register: the first call gets 0, and each call adds one, so ids are not
   * handed out twice while the service lives.
   */
  private var componentCounter: Int = 0
  /**
   * Filled only by register, together with windowToAdapter and under the same lifetime, so both
   * maps hold the same adapters.
   */
  private val adapters: HashMap<Int, LuxComponentAdapter> = HashMap()
  /**
   * Reverse lookup used by getAdapterByWindow and wrapWindowToLxRef.
   */
  private val windowToAdapter: HashMap<Window, LuxComponentAdapter> = HashMap()
  val imageCache: LuxImageCache.Backend = LuxImageCache.Backend()

  /**
   * A weak set, so recording a window here does not keep it reachable after it is otherwise
   * dropped. shouldBindAdapter consults it to leave these windows unbound.
   */
  private val ignoredWindows: MutableSet<Window> = ContainerUtil.createWeakSet()

  /**
   * Removed image-cache items are passed to LuxRemoteExternalizer on the EDT with
   * ModalityState.any(), so the removal also runs while a modal dialog is open.
   */
  init {
    if (logger.isTraceEnabled) logger.trace(decryptString(1962709160, -1962711928, 95359196160908L.toInt()))
    ApplicationManager.getApplication().messageBus.subscribe(lifetime, UISettingsListener.TOPIC, UISettingsListener { updateUIForLuxComponents() })
    ApplicationManager.getApplication().messageBus.subscribe(lifetime, LafManagerListener.TOPIC, LafManagerListener { updateUIForLuxComponents() })
    imageCache.onItemsRemoved { items ->
      lifetime.coroutineScope.launch(Dispatchers.EDT + ModalityState.any().asContextElement()) {
        LuxRemoteExternalizer.removeFromCache(items)
      }
    }
  }

  /**
   * IDE frames (IdeFrameImpl) and windows passed to doNotLuxifyWindow are never bound; every other
   * adapter window qualifies.
   */
  private fun shouldBindAdapter(adapter: LuxComponentAdapter) : Boolean {
    val window = adapter.window
    return window !is IdeFrameImpl && !ignoredWindows.contains(window)
  }

  /**
   * This affects only later bindIfPossible calls; an adapter already bound for this window is not
   * unbound here.
   */
  fun doNotLuxifyWindow(window: Window) {
    if (logger.isTraceEnabled) logger.trace(decryptString(477786906, 477750150 + 27222, 7502830075944L.toInt()) + window)
    ignoredWindows.add(window)
  }

  /**
   * Returns the adapter of the new host window. A dead lifetime is only logged as an error, and
   * hosting still goes ahead.
   */
  fun luxifyComponent(
    lifetime: Lifetime,
    component: Component,
    fosterParent: Component? = null,
    explicitOwner: Window? = null,
    trackVisibility: Boolean = false,
    useDialogHost: Boolean = true,
    layoutSource: LuxLayoutSource = LuxLayoutSource.Frontend
  ): LuxPanelAdapter {
    val key = 132160113418671L.toInt()
    if (lifetime.isNotAlive) logger.error(decryptString(325243545, -325243108, key))

    if (logger.isTraceEnabled) logger.trace(decryptString(325243544, 325222429, key) + component)
    if (paranoidLogger.isTraceEnabled) paranoidLogger.trace(Throwable())

    // Preserving component while it's hosted inside Lux
    val realParent = component.parent

    val substitute: Component? = if (realParent != null) {
      // Use substitute only if component is added to hierarchy
      substituteComponent(lifetime, component)
    } else {
      null
    }
    // MnemonicHelper is initialised on the component before it is moved into the host window.
    MnemonicHelper.init(component)
    val parentWindow: Window? = if (realParent != null) SwingUtilities.windowForComponent(realParent) else null
    // Hosting a component whose parent already sits inside a host window is reported through
    // assertTrue, but execution continues.
    logger.assertTrue(parentWindow !is LuxWindowWithAdapter, decryptString(325243543, 325225921, key))
    // The owner is chosen in this order: the explicit owner, then the window of the old parent,
    // then the last Dialog among the current modal entities. If all three are null, the host
    // constructors below fall back to a visible frame.
    val actualParentWindow = explicitOwner ?: parentWindow
    ?: LaterInvocator.getCurrentModalEntities().filterIsInstance<Dialog>().lastOrNull()

    // A dialog host accepts only a Frame or Dialog owner; for example, an explicit owner that is
    // neither, such as a plain Window, is replaced by fallbackParentWindow(). A window host
    // accepts any Window.
    val hostWindow = if (useDialogHost) {
      LuxHostPanelDialog(lifetime,
                         actualParentWindow as? Frame ?: actualParentWindow as? Dialog
                         ?: fallbackParentWindow(), component, realParent, layoutSource)
    }
    else {
      LuxHostPanelWindow(lifetime, actualParentWindow ?: fallbackParentWindow(), component, realParent, layoutSource)
    }

    if (logger.isTraceEnabled) logger.trace(decryptString(325243541, -325249942, key) + hostWindow + decryptString(325243540, -325222904, key) + explicitOwner + decryptString(325243539, -325235565, key) + hostWindow.parent)

    // Binds at once when a controller exists; otherwise the adapter stays unbound until
    // attachConnection re-offers registered adapters.
    bindIfPossible(hostWindow.adapter)

    // The foster parent is the one given or, failing that, the original parent; it is cleared
    // again on termination before the window is disposed.
    UIUtil.setFosterParent(hostWindow as Window, fosterParent ?: realParent)

    // Cleanup order: clear the foster parent, dispose the host, then detach a component that never
    // had a parent. A component that had a parent is put back by the closing part of
    // substituteComponent instead.
    lifetime.onTerminationIfAlive {
      val terminationKey = 139524875712558L.toInt()
      if (logger.isTraceEnabled) logger.trace(decryptString(1431866151, -1431864534, terminationKey) + hostWindow + decryptString(1431866148, 1431872792, terminationKey) + component)
      UIUtil.setFosterParent(hostWindow, null)
      hostWindow.dispose()
      // A component that had no parent stays inside the host window until it is taken out here
      if (realParent == null && SwingUtilities.isDescendingFrom(component, hostWindow)) {
        component.parent.remove(component)
      }
    }

    // The host window content follows the showing state of the placeholder
    if (trackVisibility && substitute != null) {
      // For example, when the placeholder sits in a tab that gets hidden, showing becomes false
      // and the host's content pane is hidden as well.
      substitute.showingProperty().advise(lifetime) { showing ->
        val visibilityKey = 128371759290497L.toInt()
        if (logger.isTraceEnabled) {
          val negation = if (!showing) decryptString(518250780 - 30098, 518201017, visibilityKey) else ""
          logger.trace(decryptString(518250780 - 30095, -518215564, visibilityKey) + component + decryptString(518250780 - 30096, 518206235, visibilityKey) + negation + decryptString(518250780 - 30093, 518208082, visibilityKey))
        }
        (hostWindow as RootPaneContainer).contentPane.isVisible = showing
      }
    }

    return hostWindow.adapter
  }

  /**
   * Used when no suitable owner is found; it returns whatever visible frame WindowManagerEx finds.
   */
  private fun fallbackParentWindow(): JFrame {
    return WindowManagerEx.getInstanceEx().findVisibleFrame()
  }

  /**
   * bracketIfAlive runs the first block now if the lifetime is alive and the second block when it
   * ends. The closing block runs under the local client id. It first removes the component from
   * wherever it now sits, which is normally the host window. It puts the component back only if
   * the placeholder is still in the original parent; if the placeholder was moved elsewhere, the
   * component stays detached. Both client properties are then cleared by setting them to null.
   */
  private fun substituteComponent(lifetime: Lifetime, component: Component): Component {
    val substitute = generatePlaceholder(component)
    val parent = component.parent

    // The placeholder takes the component's place in its parent while the lifetime is alive
    lifetime.bracketIfAlive({
      val key = 14438264219559L.toInt()
      if (logger.isTraceEnabled) logger.trace(decryptString(1415818140 + 10508, -1415818140 - 15291, key) + component)
      (component as? JComponent)?.putClientProperty(decryptString(1415818140 + 10523, 1415818140 - 7804, key), true)
      substitute.putClientProperty(decryptString(1415818140 + 10522, 1415818140 + 9970, key), true)
      // The component must leave its parent before the host window adds it to its own hierarchy,
      // since a Swing component has only one parent.
      parent.remove(component)
      parent.add(substitute)
    }) {
      ClientId.withExplicitClientId(ClientId.localId) {
        val key = 59785606102514L.toInt()
        if (logger.isTraceEnabled) logger.trace(decryptString(338684880 - 23792, 338684880 + 4529, key) + component)
        component.parent?.remove(component)
        if (substitute.parent == parent) {
          parent.remove(substitute)
          parent.add(component)
        }

        (component as? JComponent)?.putClientProperty(decryptString(338684880 - 23789, 338684880 - 25333, key), null)
        substitute.putClientProperty(decryptString(338684880 - 23789, 338684880 - 25333, key), null)
      }
    }
    return substitute
  }

  /**
   * The placeholder copies the component's bounds and background, so it covers the same area with
   * the same colour until the parent lays it out again.
   */
  private fun generatePlaceholder(component: Component): JComponent {
    val content = JBLabel(SplitBackendBundle.message(decryptString(-755487480 - 25998, 755487480 + 21999, 117579780207687L.toInt())))
    content.horizontalAlignment = SwingConstants.CENTER
    val substitute = JBUI.Panels.simplePanel(content)
    substitute.bounds = component.bounds
    substitute.background = component.background
    return substitute
  }

  /**
   * The id is read before the increment, so the very first registration returns 0. Both map
   * entries use the caller's lifetime.
   */
  fun register(lifetime: Lifetime, adapter: LuxComponentAdapter): Int {
    val id = componentCounter++
    adapters.addUnique(lifetime, id, adapter)
    windowToAdapter.addUnique(lifetime, adapter.window, adapter)
    return id
  }

  /**
   * Either check can stop binding: filtered windows return silently, while a missing controller is
   * traced with a stack trace. In both cases the adapter stays in the maps, so a later
   * attachConnection can still bind it.
   */
  fun bindIfPossible(adapter: LuxComponentAdapter) {
    if (!shouldBindAdapter(adapter)) {
      return
    }

    val instance = LuxHostConnection.controllerInstance
    if (instance == null) {
      val key = 83587851577069L.toInt()
      if (logger.isTraceEnabled) logger.trace(decryptString(801936879, 801958485, key) + adapter + decryptString(801936878, 801937083, key))
      if (paranoidLogger.isTraceEnabled) paranoidLogger.trace(Throwable())
      return
    }
    adapter.bindTo(instance)
  }

  /**
   * Returns null for any window that was never registered or whose registering lifetime has ended.
   */
  fun getAdapterByWindow(window: Window?): LuxComponentAdapter? {
    return windowToAdapter[window]
  }

  /**
   * The order of branches matters. Any IdeFrame becomes LxIdeFrameRef, and any other Frame becomes
   * LxNonLuxWindowRef even if it has an adapter. Only a non-Frame window, such as a registered
   * Dialog, gets LxLuxWindowRef with its luxId.
   */
  fun wrapWindowToLxRef(window: Window?): LxWindowRef? {
    val adapter = windowToAdapter[window]
    return when {
      window == null -> null
      window is IdeFrame -> LxIdeFrameRef()
      window is Frame -> LxNonLuxWindowRef()
      // Dialog or other window type
      adapter != null -> LxLuxWindowRef(adapter.luxId)
      else -> LxNonLuxWindowRef()
    }
  }

  fun getAdapter(id: Int): LuxComponentAdapter? {
    return adapters[id]
  }

  /**
   * Such frame adapters can be present even though shouldBindAdapter never binds them. HashMap
   * order decides which one is returned when there are several.
   */
  fun getMainWindow(): LuxFrameAdapter? {
    return adapters.values.filterIsInstance<LuxFrameAdapter>().filter { adapter -> adapter.window is IdeFrameImpl }.firstOrNull()
  }

  /**
   * HashMap order decides the result, so with several modal dialog adapters the one returned is
   * not necessarily the newest.
   */
  fun getCurrentModalWindow(): LuxDialogAdapter? {
    return adapters.values.filterIsInstance<LuxDialogAdapter>().filter { it.isModal }.firstOrNull()
  }

  /**
   * The pools below are filled when the companion is initialised; each cache holds decrypted
   * results at the same index as its pool.
   */
  companion object {
    // Strings are kept encrypted: the pools are decoded when the class is loaded, each entry is decrypted on first use
    private val serviceStrings: Array<String?> =
      decodeStringPool(51, listOf(Triple("", 16, 118), Triple("", 30, 103))) { serviceMask(it) }
    private val serviceStringCache: Array<String?> = arrayOfNulls(51)
    private val companionStrings: Array<String?> =
      decodeStringPool(3, listOf(Triple("", 20, 8))) { companionMask(it) }
    private val companionStringCache: Array<String?> = arrayOfNulls(3)

    /**
     * Runs once, when the class is initialised: on a remote-dev host the current FontLayoutService
     * is wrapped in LuxFontLayoutService.
     */
    init {
      if (AppMode.isRemoteDevHost()) {
        FontLayoutService.setInstance(LuxFontLayoutService(FontLayoutService.getInstance()))
      }
    }

    /**
     * Throws instead of returning null; the message includes the class name, its class loader and
     * the current client id, if any.
     */
    @JvmStatic
    fun getInstance(): LuxHostService {
      val key = 102392470188610L.toInt()
      val serviceClass = LuxHostService::class.java
      return ApplicationManager.getApplication().getService(serviceClass)
             ?: throw RuntimeException(decryptCompanionString(-449832240 - 7147, -449832240 - 26420, key) + serviceClass.name +
                                       decryptCompanionString(-449832240 - 7148, -449867316, key) + serviceClass.classLoader +
                                       decryptCompanionString(-449832240 - 7145, 449869148, key) + ClientId.currentOrNull + ")")
    }

    /**
     * Uses the service pool, the service cache, its own index mask and serviceStringShift.
     */
    private fun decryptString(selector: Int, salt: Int, key: Int): String =
      decryptPoolString(serviceStrings, serviceStringCache, 0xfffff320.toInt(), selector, salt, key) { serviceStringShift(it) }

    /**
     * Same scheme as decryptString, but with the companion pool, the companion cache and
     * companionStringShift.
     */
    private fun decryptCompanionString(selector: Int, salt: Int, key: Int): String =
      decryptPoolString(companionStrings, companionStringCache, 0xffffcca7.toInt(), selector, salt, key) { companionStringShift(it) }

    /**
     * Pool entries are stored one after another across all segments. Each segment gives the length
     * of its first chunk; every later chunk is preceded by one char that holds that chunk's
     * length. For example, with a first length of 16, chars 0 to 15 form entry one, char 16 gives
     * length L, and chars 17 to 16+L form entry two. More chunks than size make pool[count++] fail
     * with an index error.
     */
    private fun decodeStringPool(size: Int, segments: List<Triple<String, Int, Int>>, mask: (Int) -> Int): Array<String?> {
      val pool = arrayOfNulls<String>(size)
      var count = 0
      for ((data, firstLength, key) in segments) {
        var start = 0
        var length = firstLength
        while (true) {
          val chars = data.substring(start, start + length).toCharArray()
          for (pos in chars.indices) {
            // pos restarts at 0 for every chunk, and the mask repeats every seven chars: pos 7
            // uses mask(0) again.
            chars[pos] = (chars[pos].code xor (key xor mask(pos % 7))).toChar()
          }
          pool[count++] = String(chars).intern()
          start += length
          if (start >= data.length) break
          // the next chunk length is stored right before the chunk
          length = data[start].code
          start++
        }
      }
      return pool
    }

    /**
     * The index is the low 16 bits of selector xor key xor indexMask, and it serves both the pool
     * and the cache. Even and odd positions each have their own running byte. After each char is
     * decoded, that char is folded into the running byte of its parity, so each output char
     * depends on the earlier chars of the same parity.
     */
    private fun decryptPoolString(pool: Array<String?>, cache: Array<String?>, indexMask: Int,
                                  selector: Int, salt: Int, key: Int, shift: (Int) -> Int): String {
      val index = (selector xor key xor indexMask) and 0xffff
      cache[index]?.let { return it }
      // Throws a NullPointerException if the index points to a pool slot that was never filled.
      val chars = pool[index]!!.toCharArray()
      val offset = shift(chars[0].code and 0xff)
      val seed = salt xor key
      var even = (seed and 0xff) - offset
      // The starting byte is wrapped into 0..255; for example, a low byte of 10 minus an offset of
      // 30 gives -20, which becomes 236.
      if (even < 0) even += 256
      var odd = ((seed and 0xffff) ushr 8) - offset
      if (odd < 0) odd += 256
      for (pos in chars.indices) {
        if (pos % 2 == 0) {
          chars[pos] = (chars[pos].code xor even).toChar()
          // An 8-bit rotate right by 3 followed by xor with the decoded char; for example, 1
          // rotates to 32, since 1 ushr 3 is 0 and 1 shl 5 is 32.
          even = (((even ushr 3) or (even shl 5)) xor chars[pos].code) and 0xff
        }
        else {
          chars[pos] = (chars[pos].code xor odd).toChar()
          odd = (((odd ushr 3) or (odd shl 5)) xor chars[pos].code) and 0xff
        }
      }
      val decrypted = String(chars).intern()
      cache[index] = decrypted
      return decrypted
    }

    /**
     * Called with pos % 7, so the cases 0 to 5 and the else branch for 6 cover all inputs.
     */
    private fun serviceMask(pos: Int): Int = when (pos) {
      0 -> 100; 1 -> 26; 2 -> 81; 3 -> 5; 4 -> 83; 5 -> 86; else -> 102
    }

    private fun companionMask(pos: Int): Int = when (pos) {
      0 -> 49; 1 -> 19; 2 -> 20; 3 -> 91; 4 -> 3; 5 -> 71; else -> 95
    }

    /**
     * The caller masks its argument with 0xff, so the input is always in 0..255; the cases list 0
     * to 254, and the else branch serves only 255.
     */
    private fun serviceStringShift(first: Int): Int = when (first) {
      0 -> 140; 1 -> 152; 2 -> 47; 3 -> 132; 4 -> 39; 5 -> 253; 6 -> 244; 7 -> 168; 8 -> 170; 9 -> 15
      10 -> 193; 11 -> 211; 12 -> 163; 13 -> 178; 14 -> 196; 15 -> 69; 16 -> 210; 17 -> 236; 18 -> 26; 19 -> 63
      20 -> 81; 21 -> 139; 22 -> 131; 23 -> 44; 24 -> 97; 25 -> 73; 26 -> 31; 27 -> 208; 28 -> 145; 29 -> 99
      30 -> 229; 31 -> 102; 32 -> 121; 33 -> 25; 34 -> 60; 35 -> 213; 36 -> 219; 37 -> 209; 38 -> 186; 39 -> 228
      40 -> 243; 41 -> 59; 42 -> 83; 43 -> 43; 44 -> 214; 45 -> 68; 46 -> 67; 47 -> 221; 48 -> 50; 49 -> 89
      50 -> 128; 51 -> 188; 52 -> 70; 53 -> 220; 54 -> 202; 55 -> 141; 56 -> 36; 57 -> 42; 58 -> 249; 59 -> 5
      60 -> 230; 61 -> 33; 62 -> 216; 63 -> 7; 64 -> 64; 65 -> 100; 66 -> 239; 67 -> 176; 68 -> 146; 69 -> 205
      70 -> 52; 71 -> 235; 72 -> 147; 73 -> 96; 74 -> 85; 75 -> 194; 76 -> 187; 77 -> 84; 78 -> 154; 79 -> 115
      80 -> 198; 81 -> 11; 82 -> 98; 83 -> 237; 84 -> 167; 85 -> 247; 86 -> 82; 87 -> 254; 88 -> 238; 89 -> 90
      90 -> 28; 91 -> 118; 92 -> 92; 93 -> 217; 94 -> 16; 95 -> 158; 96 -> 233; 97 -> 112; 98 -> 127; 99 -> 185
      100 -> 111; 101 -> 78; 102 -> 143; 103 -> 8; 104 -> 134; 105 -> 153; 106 -> 20; 107 -> 116; 108 -> 108; 109 -> 117
      110 -> 45; 111 -> 224; 112 -> 157; 113 -> 197; 114 -> 189; 115 -> 177; 116 -> 51; 117 -> 232; 118 -> 76; 119 -> 79
      120 -> 104; 121 -> 173; 122 -> 41; 123 -> 144; 124 -> 18; 125 -> 137; 126 -> 54; 127 -> 227; 128 -> 2; 129 -> 246
      130 -> 95; 131 -> 174; 132 -> 122; 133 -> 240; 134 -> 88; 135 -> 212; 136 -> 156; 137 -> 105; 138 -> 181; 139 -> 119
      140 -> 150; 141 -> 159; 142 -> 77; 143 -> 14; 144 -> 164; 145 -> 72; 146 -> 136; 147 -> 255; 148 -> 179; 149 -> 169
      150 -> 130; 151 -> 226; 152 -> 151; 153 -> 195; 154 -> 191; 155 -> 56; 156 -> 10; 157 -> 225; 158 -> 162; 159 -> 155
      160 -> 17; 161 -> 24; 162 -> 234; 163 -> 123; 164 -> 204; 165 -> 183; 166 -> 218; 167 -> 32; 168 -> 184; 169 -> 180
      170 -> 80; 171 -> 231; 172 -> 129; 173 -> 248; 174 -> 148; 175 -> 175; 176 -> 149; 177 -> 12; 178 -> 138; 179 -> 62
      180 -> 252; 181 -> 120; 182 -> 166; 183 -> 106; 184 -> 135; 185 -> 35; 186 -> 3; 187 -> 29; 188 -> 48; 189 -> 93
      190 -> 61; 191 -> 66; 192 -> 199; 193 -> 65; 194 -> 0; 195 -> 103; 196 -> 37; 197 -> 9; 198 -> 91; 199 -> 222
      200 -> 21; 201 -> 53; 202 -> 74; 203 -> 57; 204 -> 124; 205 -> 71; 206 -> 4; 207 -> 94; 208 -> 126; 209 -> 241
      210 -> 19; 211 -> 22; 212 -> 40; 213 -> 160; 214 -> 207; 215 -> 113; 216 -> 190; 217 -> 201; 218 -> 223; 219 -> 110
      220 -> 87; 221 -> 171; 222 -> 125; 223 -> 13; 224 -> 49; 225 -> 172; 226 -> 109; 227 -> 182; 228 -> 75; 229 -> 107
      230 -> 23; 231 -> 1; 232 -> 215; 233 -> 165; 234 -> 46; 235 -> 206; 236 -> 142; 237 -> 203; 238 -> 245; 239 -> 200
      240 -> 192; 241 -> 161; 242 -> 27; 243 -> 6; 244 -> 58; 245 -> 133; 246 -> 114; 247 -> 38; 248 -> 251; 249 -> 101
      250 -> 86; 251 -> 55; 252 -> 30; 253 -> 242; 254 -> 34; else -> 250
    }

    /**
     * Fed the same way as serviceStringShift: the input is a masked byte, so the else branch
     * covers only 255.
     */
    private fun companionStringShift(first: Int): Int = when (first) {
      0 -> 173; 1 -> 10; 2 -> 239; 3 -> 164; 4 -> 81; 5 -> 218; 6 -> 213; 7 -> 227; 8 -> 135; 9 -> 184
      10 -> 148; 11 -> 31; 12 -> 100; 13 -> 48; 14 -> 23; 15 -> 21; 16 -> 3; 17 -> 35; 18 -> 236; 19 -> 238
      20 -> 139; 21 -> 230; 22 -> 215; 23 -> 37; 24 -> 1; 25 -> 205; 26 -> 161; 27 -> 112; 28 -> 77; 29 -> 151
      30 -> 84; 31 -> 114; 32 -> 162; 33 -> 149; 34 -> 201; 35 -> 95; 36 -> 193; 37 -> 57; 38 -> 233; 39 -> 122
      40 -> 242; 41 -> 223; 42 -> 49; 43 -> 108; 44 -> 198; 45 -> 55; 46 -> 24; 47 -> 110; 48 -> 144; 49 -> 80
      50 -> 181; 51 -> 226; 52 -> 42; 53 -> 27; 54 -> 96; 55 -> 244; 56 -> 150; 57 -> 240; 58 -> 51; 59 -> 52
      60 -> 231; 61 -> 209; 62 -> 59; 63 -> 235; 64 -> 76; 65 -> 19; 66 -> 25; 67 -> 82; 68 -> 131; 69 -> 46
      70 -> 185; 71 -> 199; 72 -> 211; 73 -> 228; 74 -> 165; 75 -> 34; 76 -> 104; 77 -> 90; 78 -> 250; 79 -> 214
      80 -> 203; 81 -> 103; 82 -> 117; 83 -> 134; 84 -> 234; 85 -> 200; 86 -> 115; 87 -> 79; 88 -> 45; 89 -> 17
      90 -> 167; 91 -> 183; 92 -> 208; 93 -> 60; 94 -> 156; 95 -> 182; 96 -> 176; 97 -> 43; 98 -> 189; 99 -> 190
      100 -> 252; 101 -> 107; 102 -> 20; 103 -> 91; 104 -> 172; 105 -> 29; 106 -> 157; 107 -> 87; 108 -> 191; 109 -> 160
      110 -> 125; 111 -> 12; 112 -> 62; 113 -> 22; 114 -> 221; 115 -> 99; 116 -> 143; 117 -> 175; 118 -> 195; 119 -> 141
      120 -> 54; 121 -> 119; 122 -> 217; 123 -> 216; 124 -> 32; 125 -> 111; 126 -> 0; 127 -> 222; 128 -> 93; 129 -> 5
      130 -> 177; 131 -> 138; 132 -> 106; 133 -> 8; 134 -> 92; 135 -> 196; 136 -> 65; 137 -> 174; 138 -> 120; 139 -> 246
      140 -> 192; 141 -> 68; 142 -> 166; 143 -> 194; 144 -> 11; 145 -> 67; 146 -> 145; 147 -> 136; 148 -> 75; 149 -> 229
      150 -> 168; 151 -> 253; 152 -> 26; 153 -> 210; 154 -> 245; 155 -> 44; 156 -> 116; 157 -> 202; 158 -> 83; 159 -> 7
      160 -> 97; 161 -> 15; 162 -> 56; 163 -> 158; 164 -> 187; 165 -> 58; 166 -> 219; 167 -> 124; 168 -> 74; 169 -> 155
      170 -> 178; 171 -> 127; 172 -> 61; 173 -> 88; 174 -> 147; 175 -> 237; 176 -> 16; 177 -> 163; 178 -> 154; 179 -> 78
      180 -> 64; 181 -> 18; 182 -> 2; 183 -> 47; 184 -> 152; 185 -> 137; 186 -> 247; 187 -> 126; 188 -> 94; 189 -> 85
      190 -> 41; 191 -> 40; 192 -> 206; 193 -> 121; 194 -> 224; 195 -> 243; 196 -> 140; 197 -> 86; 198 -> 73; 199 -> 153
      200 -> 71; 201 -> 9; 202 -> 241; 203 -> 225; 204 -> 66; 205 -> 232; 206 -> 38; 207 -> 249; 208 -> 98; 209 -> 207
      210 -> 113; 211 -> 30; 212 -> 50; 213 -> 39; 214 -> 188; 215 -> 142; 216 -> 170; 217 -> 197; 218 -> 248; 219 -> 254
      220 -> 220; 221 -> 186; 222 -> 129; 223 -> 13; 224 -> 132; 225 -> 123; 226 -> 212; 227 -> 109; 228 -> 169; 229 -> 89
      230 -> 28; 231 -> 33; 232 -> 133; 233 -> 101; 234 -> 159; 235 -> 130; 236 -> 105; 237 -> 69; 238 -> 171; 239 -> 6
      240 -> 63; 241 -> 251; 242 -> 36; 243 -> 72; 244 -> 4; 245 -> 255; 246 -> 14; 247 -> 70; 248 -> 128; 249 -> 204
      250 -> 102; 251 -> 146; 252 -> 118; 253 -> 53; 254 -> 179; else -> 180
    }
  }
}
