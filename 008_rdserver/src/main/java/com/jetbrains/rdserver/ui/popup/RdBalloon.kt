/*
 * Stands in for a platform Balloon in a remote client session. It turns the balloon's Swing
 * content into a BeBalloon model and publishes it in the session's popup model map, so it is not
 * painted locally. show runs its guards, fires beforeShown, registers the content with a
 * ShowingContainer, builds the model and attaches a position context. It then subscribes to client
 * hide requests and map removals, and finally stores the model under a per-instance id. Every
 * closing path funnels into hideAndDispose, which terminates the nested lifetime, so any later
 * call returns early. Log text comes from decodeString, which caches its results in the companion
 * object.
 */
package com.jetbrains.rdserver.ui.popup

import com.intellij.ide.DataManager
import com.intellij.ide.ui.ShowingContainer
import com.intellij.notification.impl.NotificationsManagerImpl
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.ex.EditorGutterComponentEx
import com.intellij.openapi.editor.impl.EditorComponentImpl
import com.intellij.openapi.editor.impl.EditorImpl
import com.intellij.openapi.rd.defineNestedLifetime
import com.intellij.openapi.ui.popup.Balloon
import com.intellij.openapi.ui.popup.BalloonListener
import com.intellij.openapi.ui.popup.JBPopupListener
import com.intellij.openapi.ui.popup.LightweightWindowEvent
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.wm.impl.status.InfoAndProgressPanel
import com.intellij.ui.awt.RelativePoint
import com.intellij.ui.popup.PopupFactoryImpl
import com.intellij.util.ui.PositionTracker
import com.jetbrains.ide.model.uiautomation.BeBehaviorControl
import com.jetbrains.rd.ide.model.BeBalloon
import com.jetbrains.rd.ide.model.BeEditorAnchor
import com.jetbrains.rd.ide.model.BePopupPositionEditorAnchorContext
import com.jetbrains.rd.ide.model.BePopupPositionEditorContext
import com.jetbrains.rd.ide.model.BePopupPositionEditorGutterContext
import com.jetbrains.rd.platform.util.getProject
import com.jetbrains.rd.ui.bedsl.util.BeUtil
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.lifetime.isNotAlive
import com.jetbrains.rd.util.reactive.AddRemove
import com.jetbrains.rdserver.editors.BackendEditorHost
import com.jetbrains.rdserver.editors.getTextControlId
import com.jetbrains.rdserver.ui.BeBackendContextProvider
import com.jetbrains.rdserver.ui.converters.BeConversionContext
import com.jetbrains.rdserver.ui.converters.TrackOptions
import com.jetbrains.rdserver.ui.converters.toBeModel
import com.jetbrains.rdserver.ui.popup.settings.RdBalloonSettings

import java.awt.Dimension
import java.awt.Point
import java.awt.Rectangle
import java.awt.event.ActionListener
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicInteger

import javax.swing.JComponent
import javax.swing.JLayeredPane

class RdBalloon(private val session: ClientAppSession,
                private val settings: RdBalloonSettings) : Balloon {
  /**
   * Popup map shared by the whole session; this balloon owns only the entry keyed by
   * balloonRdMapId.
   */
  private val beBalloons = BackendPopupModelHost.getInstance(session).uiModel.beBalloons
  /**
   * Lifetime nested under the popup model host; the subscriptions made in show end with it, and
   * wasFadedOut and isDisposed report whether it is still alive.
   */
  private val lifetimeDefinition = BackendPopupModelHost.getInstance(session).defineNestedLifetime()
  private val lifetime = lifetimeDefinition.lifetime
  /**
   * The counter is shared by all instances and starts at zero, so the first balloon gets id 1 and
   * no two balloons in the process share an id.
   */
  private val balloonRdMapId = idCounter.incrementAndGet()

  /**
   * A copy-on-write set ignores a duplicate listener, and a listener may be added while a fire
   * loop is iterating without breaking that loop.
   */
  private val myPopupListeners: MutableCollection<JBPopupListener> = CopyOnWriteArraySet()

  private var balloonBeModel : BeBalloon? = null

  private var myOnClickListener: ActionListener? = null
  /**
   * Set in show and cleared in hideAndDispose; a second show while it is true does nothing.
   */
  private var isShown = false
  private var showingContainer: ShowingContainer? = null

  override fun show(target: RelativePoint?, preferredPosition: Balloon.Position?) {
    // Wraps the fixed point in a static tracker, which enrichContext later treats by reading the
    // point's original component.
    show(PositionTracker.Static(target), preferredPosition)
  }

  override fun show(pane: JLayeredPane?) {
    // A null pane throws here; the balloon is anchored at the pane's top-left corner and placed
    // above it.
    show(RelativePoint(pane!!, Point(0, 0)), Balloon.Position.above)
  }

  override fun showInCenterOf(component: JComponent?) {
    val size = component!!.size
    // Integer halves of the size pick the center; a 201x100 component gives the point (100, 50).
    show(RelativePoint(component, Point(size.width / 2, size.height / 2)), Balloon.Position.above)
  }

  override fun show(tracker: PositionTracker<Balloon>?, preferredPosition: Balloon.Position?) {
    val seed = 9734721325883L
    logger.trace(decodeString(-1969527343, -1969523827, seed))

    // Fake balloons and notification balloons return before any listener fires, so isShown stays
    // false and nothing is published.
    val fake = settings.content.getClientProperty(InfoAndProgressPanel.FAKE_BALLOON)
    if (fake != null) {
      logger.trace(decodeString(-1969527344, -1969540701, seed))
      return
    }

    val isNotificationBalloon = settings.content.getClientProperty(NotificationsManagerImpl.NOTIFICATION_BALLOON_FLAG)
    if (isNotificationBalloon != null) {
      logger.trace(decodeString(-1969527337, -1969530077, seed))
      return
    }

    if (isShown) {
      logger.trace(decodeString(-1969527338, 1969542747, seed))
      return
    }
    // A null tracker, or a tracker without a component, counts as visible and does not block
    // showing.
    val isComponentInvisible = tracker?.component?.let { !it.isVisible } ?: false
    if (isComponentInvisible) {
      logger.trace(decodeString(-1969527339, -1969541456, seed))
      return
    }
    // Listeners hear beforeShown before isShown flips and before any model exists.
    fireBeforeShown()
    isShown = true
    // The project stays null when the tracker has no component, and that null is passed to
    // ShowingContainer.getInstance.
    val project = tracker?.component?.let {
      DataManager.getInstance().getDataContext(it).getProject()
    }

    showingContainer = ShowingContainer.getInstance(project)
    showingContainer?.add(settings.content)

    // The content is converted under the balloon's own lifetime, so whatever the conversion
    // subscribes ends when the balloon closes.
    val beModel = settings.content.toBeModel(session, TrackOptions(session, conversionContext = BeConversionContext.POPUP), lifetime)
    val beWidget = BeBehaviorControl(beModel)
    val beBalloon = BeBalloon(beWidget, settings.toBeModel())

    // The context is filled in before the model goes into beBalloons, so it is already set when
    // the model is published.
    enrichContext(beBalloon, tracker, preferredPosition)
    balloonBeModel = beBalloon


    // A hide request from the client closes the balloon with the client's result as the closing
    // result.
    beBalloon.hideWithResult.advise(lifetime) { result : Boolean ->
      val lambdaSeed = 1830150189358L
      if (logger.isTraceEnabled){
        logger.trace(decodeString(494116817, -494109018, lambdaSeed) + result)
      }
      hideAndDispose(result)
    }


    // The callback sees every add and remove in the shared map; only removal of this balloon's own
    // id closes it, and every other event is only logged.
    beBalloons.adviseAddRemove(lifetime) { addRemove, id, _ ->
      val lambdaSeed = 4644141991994L
      if (logger.isTraceEnabled){
        logger.trace(decodeString(1282352840, 1282363179, lambdaSeed) + addRemove +
                     decodeString(1282352841, 1282374564, lambdaSeed) + id)
      }
      // A removal made elsewhere closes the balloon with result false. hideAndDispose terminates
      // the lifetime before removing its own entry, so this subscription is gone by then and does
      // not fire for that removal.
      if (id == balloonRdMapId && addRemove == AddRemove.Remove) {
        if (logger.isTraceEnabled){
          logger.trace(decodeString(1282352846, 1282374999, lambdaSeed) + id)
        }
        hideAndDispose(result = false)
      } else {
        logger.trace(decodeString(1282352847, 1282358225, lambdaSeed))
      }
    }


    if (logger.isTraceEnabled) {
      logger.trace(decodeString(-1969527333, -1969553200, seed) + balloonRdMapId +
                   decodeString(-1969527334, -1969545149, seed))
    }
    // Publishing comes after both subscriptions, so a hide or removal that arrives right away is
    // already observed.
    beBalloons[balloonRdMapId] = beBalloon

    beBalloon.updateLayout.fire()
    // Notifies synchronous subscribers of the application-wide BalloonListener topic.
    getBalloonListener().balloonShown(this)
  }

  private fun getBalloonListener(): BalloonListener {
    return ApplicationManager.getApplication().messageBus.syncPublisher(BalloonListener.TOPIC)
  }

  /**
   * Chooses a position context by the component under the tracker: an editor text area, an editor
   * gutter or anything else. It returns without setting a context when the tracker or its location
   * is null, or when the editor has no text control id.
   */
  private fun enrichContext(beBalloon: BeBalloon, tracker: PositionTracker<Balloon>?, preferredPosition: Balloon.Position?) {
    //try to enrich beBaloon with actual position of tooltip in component
    tracker ?: return
    val trackerPoint = tracker.recalculateLocation(this) ?: return

    val bePreferredPosition = BeUtil.toBePosition(preferredPosition)
    // A static tracker has no component of its own, so the component comes from the recalculated
    // point.
    val component = if (tracker is PositionTracker.Static) {
      trackerPoint.originalComponent
    } else {
      tracker.component
    }

    if (component is EditorComponentImpl) {
      //editor
      val pointContext = BeBackendContextProvider.getPointContext(session, trackerPoint, null)
      // A ready editor context from the provider is used as is and skips the anchor lookup.
      if (pointContext is BePopupPositionEditorContext) {
        //model returned context, no need to calculate anything
        beBalloon.context.set(pointContext)
        return
      }

      val editor = component.editor as EditorImpl
      val textControlId = editor.getTextControlId() ?: return
      val anchorPoint = editor.getUserData(PopupFactoryImpl.ANCHOR_POPUP_POSITION)
      // Without an anchor stored in the editor, only the text control and preferred position are
      // sent. With one, its visual position is converted to a logical line, column and
      // leansForward.
      val context = if (anchorPoint == null) {
        BePopupPositionEditorContext(textControlId, bePreferredPosition)
      } else {
        val anchor = editor.visualToLogicalPosition(anchorPoint)
        BePopupPositionEditorAnchorContext(BeEditorAnchor(anchor.line, anchor.column, anchor.leansForward),
                                           textControlId, bePreferredPosition)
      }
      beBalloon.context.set(context)
    } else if (component is EditorGutterComponentEx) {
      //gutter
      val editor = component.editor as? EditorImpl ?: return
      val host = BackendEditorHost.getSynchronizer(editor) ?: return
      val controlId = host.textControlId ?: return
      // Only the logical line of the gutter point is sent; the column is dropped.
      val logicalPointInEditor = editor.xyToLogicalPosition(trackerPoint.originalPoint)

      val context = BePopupPositionEditorGutterContext(logicalPointInEditor.line, textControlId = controlId,
                                                       position = bePreferredPosition)
      beBalloon.context.set(context)
    } else {
      //something in raw window
      BeBackendContextProvider.getPointContext(session, trackerPoint, preferredPosition = bePreferredPosition)?.apply { beBalloon.context.set(this) }
    }
  }

  override fun getPreferredSize(): Dimension {
    // Reports a zero size because the balloon is laid out on the client.
    return Dimension(0, 0)
  }

  override fun setBounds(newBounds: Rectangle?) {
  }

  override fun addListener(listener: JBPopupListener) {
    myPopupListeners.add(listener)
  }

  /**
   * Each listener gets its own new event object.
   */
  private fun fireBeforeShown() {
    for (popupListener in myPopupListeners) {
      popupListener.beforeShown(LightweightWindowEvent(this))
    }
  }

  private fun fireOnClosed(isOk: Boolean) {
    for (popupListener in myPopupListeners) {
      popupListener.onClosed(LightweightWindowEvent(this, isOk))
    }
  }

  override fun hide() {
    logger.trace(decodeString(-1298284242, 1298299377, 45568304738251L))
    // A plain hide always closes with result false.
    hideAndDispose(false)
  }

  override fun hide(ok: Boolean) {
    val seed = 33010967687961L
    logger.trace(decodeString(-150954497, 150956488, seed) + ok + decodeString(-150954498, 150937018, seed))
    hideAndDispose(ok)
  }

  /**
   * The liveness check is what stops repeated closing. Disposer.dispose at the end calls dispose,
   * which re-enters here, finds the lifetime terminated and returns.
   */
  private fun hideAndDispose(result: Boolean) {
    val seed = 4809563933442L
    logger.trace(decodeString(-799431174, 799430025, seed) + result + "")
    if (lifetimeDefinition.isNotAlive){
      logger.trace(decodeString(-799431173, 799415097, seed))
      return
    }
    logger.trace(decodeString(-799431176, 799426193, seed))
    isShown = false
    showingContainer?.remove(settings.content)
    logger.trace(decodeString(-799431175, 799434921, seed))
    // Terminating before fireOnClosed means isDisposed already returns true inside onClosed.
    lifetimeDefinition.terminate()
    fireOnClosed(result)
    logger.trace(decodeString(-799431170, 799429701, seed) + balloonRdMapId + decodeString(-799431169, 799417463, seed))
    beBalloons.remove(balloonRdMapId)
    Disposer.dispose(this)
  }

  override fun setAnimationEnabled(enabled: Boolean) {
  }

  override fun wasFadedIn(): Boolean {
    // True from a successful show until the balloon is closed.
    return isShown
  }

  override fun wasFadedOut(): Boolean {
    // Fading out and being disposed are both read from the same lifetime, so they always agree.
    return !lifetime.isAlive
  }

  override fun isDisposed(): Boolean {
    return !lifetime.isAlive
  }

  override fun setTitle(title: String?) {
    // Only the settings change; show converts them once, so a title set later is not sent to the
    // client by this call.
    settings.title = title
  }

  override fun dispose() {
    hideAndDispose(false)
  }

  override fun revalidate() {
    // Before show there is no model, so this does nothing.
    balloonBeModel?.updateLayout?.fire()
  }


  override fun revalidate(tracker: PositionTracker<Balloon>) {
    // The tracker is ignored, and no position is recalculated; only a layout update is requested.
    balloonBeModel?.updateLayout?.fire()
  }

  fun setOnClickListener(onClickListener: ActionListener?) {
    myOnClickListener = onClickListener
  }

  companion object {
    // xor keys applied per character position while unpacking the string table
    private val PIECE_KEYS = intArrayOf(62, 46, 56, 31, 73, 103, 45)

    // per-string shift, chosen by the first character of the ciphered text
    private val SHIFT_TABLE = intArrayOf(
      147, 115, 176, 233, 52, 163, 194, 152, 181, 57, 193, 77, 1, 201, 185, 245,
      97, 25, 191, 60, 162, 157, 33, 204, 159, 54, 136, 62, 166, 228, 96, 66,
      10, 213, 38, 85, 105, 198, 189, 174, 144, 35, 200, 131, 218, 244, 150, 146,
      251, 40, 142, 132, 138, 208, 143, 224, 68, 81, 210, 30, 89, 127, 203, 47,
      21, 214, 178, 237, 220, 83, 206, 71, 72, 155, 98, 39, 188, 254, 9, 128,
      183, 49, 130, 79, 223, 240, 34, 221, 235, 17, 255, 74, 20, 0, 239, 65,
      55, 230, 135, 125, 100, 129, 177, 48, 107, 238, 13, 92, 169, 61, 56, 41,
      46, 139, 209, 227, 121, 99, 217, 76, 94, 110, 70, 67, 78, 7, 252, 241,
      42, 53, 180, 154, 212, 229, 51, 165, 173, 2, 113, 95, 114, 93, 253, 116,
      18, 32, 222, 225, 141, 102, 126, 186, 211, 86, 170, 3, 75, 117, 109, 195,
      118, 43, 111, 103, 22, 226, 29, 24, 207, 236, 197, 216, 172, 69, 73, 151,
      123, 37, 134, 15, 215, 133, 160, 164, 167, 192, 23, 156, 205, 124, 219, 145,
      119, 101, 63, 199, 112, 5, 14, 168, 4, 26, 175, 28, 182, 6, 234, 190,
      231, 161, 137, 80, 202, 88, 149, 153, 45, 64, 246, 50, 44, 184, 11, 249,
      187, 31, 82, 108, 179, 19, 90, 36, 148, 91, 104, 59, 247, 248, 171, 84,
      16, 106, 122, 27, 242, 250, 243, 120, 232, 58, 12, 8, 87, 196, 140, 158)

    /**
     * Filled once when the class is initialised; decodedStrings has the same 31 slots and caches
     * each slot's decoded text.
     */
    private val cipheredStrings: Array<String?> = unpackStrings()
    private val decodedStrings = arrayOfNulls<String>(31)

    private val logger: Logger = Logger.getInstance(RdBalloon::class.java)
    private val idCounter = AtomicInteger()

    /**
     * Two segments fill the table; the second starts at the slot returned by the first.
     */
    private fun unpackStrings(): Array<String?> {
      val target = arrayOfNulls<String>(31)
      val next = unpackSegment("", 7, 71, target, 0)
      unpackSegment("", 28, 95, target, next)
      return target
    }

    // every piece after the first one is preceded by a character holding its length
    private fun unpackSegment(data: String, firstLength: Int, xorBase: Int, target: Array<String?>, start: Int): Int {
      // The xor key index i restarts at zero for every piece. Unpacking stops once the read
      // position reaches the end of the data, and the next free slot is returned.
      var position = start
      var length = firstLength
      var index = 0
      while (true) {
        val chars = data.substring(index, index + length).toCharArray()
        for (i in chars.indices) {
          chars[i] = (chars[i].code xor (xorBase xor PIECE_KEYS[i % 7])).toChar()
        }
        target[position++] = String(chars).intern()
        index += length
        if (index >= data.length) {
          return position
        }
        // The length character is used by its char code and then skipped.
        length = data[index].code
        index++
      }
    }

    private fun decodeString(id: Int, key: Int, seed: Long): String {
      val seedBits = seed.toInt()
      // Only the low 32 bits of the seed are used; the slot is the low 16 bits of id xor seed bits
      // xor 0x2ee8.
      val slot = (id xor seedBits xor 0x2ee8) and 0xffff
      // A cached result returns before any decoding work.
      decodedStrings[slot]?.let { return it }
      val chars = cipheredStrings[slot]!!.toCharArray()
      // The shift comes from the table entry indexed by the low byte of the first ciphered
      // character.
      val shift = SHIFT_TABLE[chars[0].code and 0xff]
      val mixed = key xor seedBits
      // The subtraction wraps into 0..255: with a low byte of 10 and a shift of 52, 10 - 52 = -42,
      // then +256 = 214.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      // Even and odd positions use separate keys. After each character, its key is rotated right
      // by 3 within eight bits and xored with the just-decoded character, then masked to 0..255.
      // Every later character therefore depends on the ones before it.
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          evenKey = ((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code and 0xff
        } else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = ((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code and 0xff
        }
      }
      val decoded = String(chars).intern()
      // Caches by slot, so later calls with the same id and seed return the stored string.
      decodedStrings[slot] = decoded
      return decoded
    }
  }
}
