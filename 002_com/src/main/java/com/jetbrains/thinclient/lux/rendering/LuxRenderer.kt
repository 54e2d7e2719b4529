/*
 * Draws a stream of remote drawing operations onto an off-screen buffer and paints that buffer
 * into a Swing panel. Batches from the model's drawOperations signal enter through
 * onDrawOperations. Each operation's state changes are folded into one shared LuxGraphicsState,
 * copied onto a Graphics2D from the buffer manager, and then its command is dispatched to a shape,
 * image, text, glyph or area-copy routine. Batches that arrive before any buffer exists are held
 * and replayed when doRecreateBitmap first creates one, while later recreations are merged through
 * a MergingUpdateQueue. Text is measured locally and scaled to fit the area the remote side
 * reports, and listeners are told of buffer creation, each applied operation and each paint.
 */
package com.jetbrains.thinclient.lux.rendering

import com.intellij.ide.ui.UISettings
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.diagnostic.trace
import com.intellij.openapi.editor.impl.view.FontLayoutService
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.util.SystemInfo
import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.util.registry.RegistryValue
import com.intellij.openapi.util.registry.RegistryValueListener
import com.intellij.ui.icons.HiDPIImage
import com.intellij.util.ui.FontInfo
import com.intellij.util.ui.UIUtil
import com.intellij.util.ui.update.MergingUpdateQueue
import com.intellij.util.ui.update.Update
import com.jetbrains.codeWithMe.model.ModelAccess
import com.jetbrains.rd.ide.model.LxAliasingStateChange
import com.jetbrains.rd.ide.model.LxBackgroundColorStateChange
import com.jetbrains.rd.ide.model.LxClearStateCommand
import com.jetbrains.rd.ide.model.LxClipStateChange
import com.jetbrains.rd.ide.model.LxColorPaint
import com.jetbrains.rd.ide.model.LxCompositeStateChange
import com.jetbrains.rd.ide.model.LxCopyAreaCommand
import com.jetbrains.rd.ide.model.LxDrawCommand
import com.jetbrains.rd.ide.model.LxDrawGlyphCommand
import com.jetbrains.rd.ide.model.LxDrawGlyphShapeCommand
import com.jetbrains.rd.ide.model.LxDrawGlyphTextCommand
import com.jetbrains.rd.ide.model.LxDrawImageCommand
import com.jetbrains.rd.ide.model.LxDrawOperation
import com.jetbrains.rd.ide.model.LxDrawShapeCommand
import com.jetbrains.rd.ide.model.LxDrawTextCommand
import com.jetbrains.rd.ide.model.LxFillShapeCommand
import com.jetbrains.rd.ide.model.LxFontStateChange
import com.jetbrains.rd.ide.model.LxGradientPaint
import com.jetbrains.rd.ide.model.LxGraphics
import com.jetbrains.rd.ide.model.LxImage
import com.jetbrains.rd.ide.model.LxLinearGradientPaint
import com.jetbrains.rd.ide.model.LxPaint
import com.jetbrains.rd.ide.model.LxPaintStateChange
import com.jetbrains.rd.ide.model.LxRadialGradientPaint
import com.jetbrains.rd.ide.model.LxStateChange
import com.jetbrains.rd.ide.model.LxStrokeStateChange
import com.jetbrains.rd.ide.model.LxTexturePaint
import com.jetbrains.rd.ide.model.LxTransformStateChange
import com.jetbrains.rd.platform.codeWithMe.lux.LuxTransform
import com.jetbrains.rd.platform.codeWithMe.lux.XorCompositeStub
import com.jetbrains.rd.platform.codeWithMe.lux.awt.LuxGraphicsState
import com.jetbrains.rd.platform.codeWithMe.lux.fractionalMetricsAwtHint
import com.jetbrains.rd.platform.codeWithMe.lux.fromLx
import com.jetbrains.rd.platform.codeWithMe.lux.fromLxDouble
import com.jetbrains.rd.platform.codeWithMe.lux.metricsAreSyncedFor
import com.jetbrains.rd.platform.codeWithMe.lux.toAwtHint
import com.jetbrains.rd.platform.colors.toColor
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.thinclient.lux.LuxClientService
import com.jetbrains.thinclient.lux.statistic.LuxRendererStatistics
import com.jetbrains.thinclient.lux.swing.LuxFrontendPanel
import com.jetbrains.thinclient.unattendedHost.ThinClientUnattendedHostControlHost
import java.awt.GradientPaint
import java.awt.Graphics2D
import java.awt.GraphicsEnvironment
import java.awt.LinearGradientPaint
import java.awt.MultipleGradientPaint
import java.awt.RadialGradientPaint
import java.awt.RenderingHints
import java.awt.TexturePaint
import java.awt.geom.Rectangle2D
import java.awt.image.BufferedImage
import java.lang.reflect.InvocationTargetException
import javax.swing.SwingUtilities
import javax.swing.plaf.FontUIResource
import kotlin.math.abs

/**
 * Owns one rendering buffer for the given panel; when the lifetime ends, the buffer is disposed
 * and the draw-operation subscription stops.
 */
class LuxRenderer(
  val lifetime: Lifetime,
  val component: LuxFrontendPanel,
  model: LxGraphics,
) {

  /**
   * The buffer kind is chosen once, at construction: a volatile-image manager when
   * useVolatileBuffer() is true, a buffered-image manager otherwise.
   */
  private val bufferManager: LuxBufferManager =
    if (useVolatileBuffer()) LuxVolatileImageBufferManager(component) else LuxBufferedImageBufferManager(component)

  /**
   * State is cumulative across operations and batches, so a change stays in force until a later
   * change or an LxClearStateCommand resets it.
   */
  private val state: LuxGraphicsState = LuxGraphicsState()

  private val statistics = LuxRendererStatistics()

  /**
   * Holds operations received while no buffer exists; doRecreateBitmap replays and clears it only
   * when the first buffer is created.
   */
  private val drawOperationsBuffer: MutableList<LxDrawOperation> = mutableListOf()

  /**
   * Public and mutable; each notification iterates the list as it stands at that moment.
   */
  val listeners: MutableList<LuxRendererListener> = mutableListOf()

  /**
   * A child of the lifetime that owns the registry listener and the merging queue, so both are
   * released when the lifetime terminates.
   */
  private val disposable = lifetime.createNestedDisposable(decodeString(-1336986957, -1336975183, 26539939921690L))
  /**
   * Registry value giving the merge delay, in milliseconds, for buffer recreation; zero makes
   * queueRecreateBitmap bypass the queue.
   */
  private val updateBitmapTimespan = Registry.get(decodeString(-1336986956, 1336981548, 26539939921690L))
  /**
   * Merges bursts of recreate requests into one run after the delay; the queue is created active
   * and is not tied to any particular component.
   */
  private val updateBitmapQueue = MergingUpdateQueue(decodeString(-1336986955, -1336973876, 26539939921690L),
                                                     updateBitmapTimespan.asInteger(),
                                                     true,
                                                     MergingUpdateQueue.ANY_COMPONENT,
                                                     disposable)

  /**
   * Stays true until the first non-empty batch arrives, so draw paints nothing before then.
   */
  private var noDrawCommandReceivedYet = true

  init {
    // Keeps the queue's merge delay in step with runtime registry edits; the listener goes away
    // with the disposable.
    updateBitmapTimespan.addListener(object : RegistryValueListener {
      override fun afterValueChanged(value: RegistryValue) {
        updateBitmapQueue.setMergingTimeSpan(value.asInteger())
      }
    }, disposable)
  }

  init {
    // Every batch from the model is routed through onDrawOperations for as long as the lifetime
    // lasts.
    model.drawOperations.advise(lifetime) {
      onDrawOperations(it)
    }
    lifetime.onTermination {
      bufferManager.dispose()
    }
  }

  val bitmapSizeInBytes: Long
    get() = bufferManager.bufferSizeInBytes

  /**
   * With a buffer already present, recreation is deferred through the queue so repeated calls
   * collapse into one; with no buffer, it is created at once so that held operations can be drawn
   * without delay.
   */
  fun updateRenderer() {
    if (bufferManager.hasBuffer()) {
      queueRecreateBitmap()
    }
    else {
      doRecreateBitmap()
    }
  }

  private fun queueRecreateBitmap() {
    // A zero delay means no merging, so the buffer is recreated synchronously.
    if (updateBitmapTimespan.asInteger() == 0) {
      doRecreateBitmap()
      return
    }
    // BitmapUpdate.canEat lets a queued update absorb any later BitmapUpdate, so only one
    // recreation runs per merge window.
    updateBitmapQueue.queue(BitmapUpdate())
  }

  private fun doRecreateBitmap() {
    // Captured before recreation so that held operations are replayed only on the change from no
    // buffer to a buffer, not on every resize.
    val hadBuffer = bufferManager.hasBuffer()
    val recreated = bufferManager.recreateBuffer()
    // When the manager reports no recreation, nothing else happens: no replay, no listener calls
    // and no repaint request.
    if (!recreated) {
      return
    }

    // operations received before the first buffer existed are drawn once it is created
    if (!hadBuffer && drawOperationsBuffer.isNotEmpty()) {
      processDrawOperations(drawOperationsBuffer)
      drawOperationsBuffer.clear()
    }

    // Listeners hear of the new buffer before the repaint is requested through the model's
    // requestRepaint signal.
    for (listener in listeners)
      listener.afterBitmapBufferCreated()
    component.model.requestRepaint.start(lifetime, Unit)
  }

  private fun getGraphics(): Graphics2D {
    // A null Graphics2D from the buffer manager becomes an IllegalStateException; antialiasing is
    // then set from UISettings, and shape antialiasing is forced on afterwards, overriding
    // whatever value that call chose.
    val g = checkNotNull(bufferManager.createGraphics()) { decodeString(-589183381, -589176582, 61100793924551L) }
    UISettings.setupAntialiasing(g)
    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
    return g
  }

  private fun drawCommand(cmd: LxDrawCommand, graphics: Graphics2D) {
    // LxClearStateCommand only resets the accumulated state and draws nothing; an unknown command
    // is logged rather than thrown, so the rest of the batch still runs.
    when (cmd) {
      is LxDrawShapeCommand -> drawLxShape(cmd, graphics)
      is LxFillShapeCommand -> fillLxShape(cmd, graphics)
      is LxDrawImageCommand -> drawLxImage(cmd, graphics)
      is LxDrawTextCommand -> drawLxText(cmd, graphics)
      is LxDrawGlyphCommand -> drawLxGlyph(cmd, graphics)
      is LxCopyAreaCommand -> copyLxArea(cmd, graphics)
      is LxClearStateCommand -> state.clear()
      else -> logger.error(decodeString(-696392993, 696401437, 116488799399804L) + cmd)
    }
  }

  /**
   * Draws a whole batch with a single Graphics2D, which is disposed in the finally block even when
   * a command throws.
   */
  private fun processDrawOperations(operations: List<LxDrawOperation>) {
    val key = 26494013368872L
    logger.trace { decodeString(1639884677, -1639896800, key) + operations.size + decodeString(1639884682, 1639882912, key) }

    // Running any pending buffer recreation first makes the batch land in the buffer that will
    // actually be shown, rather than in one about to be replaced.
    updateBitmapQueue.flush()

    val graphics = getGraphics()
    try {
      operations.forEachIndexed { i, operation ->
        // the clip is reapplied for the first operation and after any clip or transform change
        var updateClip = i == 0

        // Changes are applied in order before the command. Example: operation 0 always reapplies
        // the clip; operation 1 with only a paint change keeps the earlier clip; operation 2 with
        // a transform change reapplies it.
        for (stateChange in operation.stateChanges) {
          applyChange(state, stateChange)
          if (!updateClip) {
            updateClip = stateChange is LxClipStateChange || stateChange is LxTransformStateChange
          }
        }
        applyToGraphics(state, graphics, updateClip)
        drawCommand(operation.command, graphics)
        for (listener in listeners)
          listener.afterDrawOperationAppliedOnBuffer(operation)
      }
      // Statistics and the panel repaint happen once per batch and only after every operation
      // succeeds; an exception partway through skips both.
      statistics.gatherStatistics(operations)
      component.repaint()
    } finally {
      graphics.dispose()
    }
  }

  /**
   * Copies the accumulated state onto the graphics before each command; the clip is reset only
   * when updateClip is true, because the clip is costly to recompute and unchanged otherwise.
   */
  private fun applyToGraphics(
    graphicsState: LuxGraphicsState,
    graphics: Graphics2D,
    updateClip: Boolean,
  ) {
    graphics.color = graphicsState.foregroundColor

    graphics.background = graphicsState.backgroundColor
    // The transform must be set before the clip: Graphics2D interprets setClip in current user
    // space, so undoing the transform keeps the clip fixed in device space. A non-invertible
    // transform makes createInverse throw.
    graphics.transform = graphicsState.transform
    if (updateClip) {
      // the user clip is mapped through the inverse of the current transform
      val userClip = graphicsState.userClip
      val inverseTransform = graphicsState.transform.createInverse()
      graphics.clip = LuxTransform.transformShape(userClip, inverseTransform)
    }

    graphics.font = graphicsState.font

    graphics.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, graphicsState.fractionalMetrics.fractionalMetricsAwtHint())
    graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, graphicsState.textAliasing.toAwtHint())

    val composite = graphicsState.composite
    // The XOR stub switches the graphics to XOR mode with its colour; any other composite is
    // installed directly.
    when (composite) {
      is XorCompositeStub -> graphics.setXORMode(composite.color)
      else -> graphics.composite = composite
    }

    graphics.stroke = graphicsState.stroke
    // Set last, so the paint replaces the plain colour set at the top of this method whenever the
    // two differ.
    graphics.paint = graphicsState.paint
  }

  private fun drawLxShape(cmd: LxDrawShapeCommand, graphics: Graphics2D) {
    graphics.draw(cmd.shape.fromLx())
  }

  private fun fillLxShape(cmd: LxFillShapeCommand, graphics: Graphics2D) {
    graphics.fill(cmd.shape.fromLx())
  }

  /**
   * A glyph shape is filled with the current paint. Glyph text is laid out by FontLayoutService,
   * with a font that falls back for characters the remote font cannot show, and is drawn at x, y
   * with the command's RTL flag.
   */
  private fun drawLxGlyph(cmd: LxDrawGlyphCommand, graphics: Graphics2D) {
    when (cmd) {
      is LxDrawGlyphShapeCommand -> graphics.fill(cmd.shape.fromLx())
      is LxDrawGlyphTextCommand -> {
        val fontLayoutService = FontLayoutService.getInstance()
        val fontRenderContext = graphics.fontRenderContext
        val chars = cmd.text.toCharArray()
        val font = UIUtil.getFontWithFallbackIfNeeded(cmd.font.fromLx(), chars)
        graphics.drawGlyphVector(fontLayoutService.layoutGlyphVector(font, fontRenderContext!!, chars, 0, chars.size, cmd.isRtl),
                                 cmd.x, cmd.y)
      }
    }
  }

  private fun copyLxArea(cmd: LxCopyAreaCommand, graphics: Graphics2D) {
    val lxRect = cmd.source
    // The source rectangle and offsets are in the graphics' current user space, so the applied
    // transform affects where the copy happens.
    graphics.copyArea(lxRect.x, lxRect.y, lxRect.width, lxRect.height, cmd.dx, cmd.dy)
  }

  private fun drawLxText(cmd: LxDrawTextCommand, graphics: Graphics2D) {
    // A reflectively read property picks the mode: one value means a size mismatch is expected and
    // another means it is not (both go to the scaling path), while anything else (null) means
    // plain drawing. When the local measurement already fits, the text is also drawn plainly.
    graphics.withFontFallback(cmd.text) {
      val key = 29571070914045L
      val arguments = ModelAccess.packArguments(decodeString(-221077389, 221053835, key),
                                                decodeString(-221077390, -221082747, key))
      val method = ModelAccess.findMethod(7816251977338799308L, key)
      val property = try {
        // The underlying exception is rethrown so callers see the real failure instead of the
        // reflection wrapper.
        method.invoke(null, *arguments) as String?
      }
      catch (e: InvocationTargetException) {
        throw e.targetException
      }
      val mismatchExpected = when (property) {
        decodeString(-221077391, -221060199, key) -> true
        decodeString(-221077392, 221073459, key) -> false
        else -> null
      }
      // The area uses the remote x and y, which drawString treats as the baseline origin, and the
      // remote width and height the text should occupy.
      val targetArea = Rectangle2D.Float(cmd.x, cmd.y, cmd.width, cmd.height)
      if (mismatchExpected == null || graphics.adjustTextTransform(cmd.text, targetArea, true) == null) {
        graphics.drawString(cmd.text, cmd.x, cmd.y)
      }
      else {
        // Reported only when a session value is present; otherwise the call is skipped.
        ThinClientUnattendedHostControlHost.getInstance().session.value?.onMisSizedTextRendering(graphics)

        // Monospaced text whose metrics are not synchronised is fitted one character at a time;
        // every other text is scaled as a whole.
        if (incorrectMetricsExpected(cmd.text) && FontInfo.isMonospaced(graphics.font)) {
          graphics.drawMonospacedTextWithTransform(cmd.text, targetArea)
          return@withFontFallback
        }

        graphics.drawTextWithTransform(cmd.text, targetArea, mismatchExpected)
      }
    }
  }

  /**
   * Decided by the first character alone, using the shared metricsAreSyncedFor check.
   */
  private fun incorrectMetricsExpected(text: String): Boolean {
    return !text[0].metricsAreSyncedFor()
  }

  /**
   * canDisplayUpTo returns -1 when every character is displayable; otherwise the fallback font is
   * used for the draw and the original font is put back afterwards.
   */
  private fun Graphics2D.withFontFallback(text: String, drawCommand: () -> Unit) {
    val font = this.font

    if (font.canDisplayUpTo(text) != -1) {
      val fallbackFont: FontUIResource = UIUtil.getFontWithFallback(font)
      this.font = fallbackFont
      drawCommand()
      this.font = font
    }
    else {
      drawCommand()
    }
  }

  /**
   * Gives every character an equal cell. Example: "abc" in an area 30 wide gets cells 10 wide at
   * x, x+10 and x+20, and each character is stretched to fill its cell.
   */
  private fun Graphics2D.drawMonospacedTextWithTransform(text: String, targetArea: Rectangle2D) {
    var currentX = targetArea.x
    val chunkWidth = targetArea.width / text.length

    for (char in text) {
      val chunkArea = Rectangle2D.Double(currentX, targetArea.y, chunkWidth, targetArea.height)
      drawTextWithTransform(char.toString(), chunkArea, shouldStretch = true)
      currentX += chunkWidth
    }
  }

  private fun Graphics2D.drawTextWithTransform(text: String, targetArea: Rectangle2D, shouldStretch: Boolean) {
    val key = 64383500232704L
    // A null ratio means no scaling is needed, so the text is drawn unscaled at the area origin.
    val shouldScale = adjustTextTransform(text, targetArea, shouldStretch)
    val scaleRatio = shouldScale

    when (scaleRatio) {
      null -> drawString(text, targetArea.x.toFloat(), targetArea.y.toFloat())
      else -> {
        logger.debug { decodeString(-1940462172, -1940468781, key) + text + decodeString(-1940462171, 1940463149, key) + font }
        // Scaling is done on a copy translated to the area origin and drawn at 0,0, so the scale
        // does not move the baseline and the caller's graphics stays unchanged.
        val scaledGraphics = create() as Graphics2D
        scaledGraphics.translate(targetArea.x, targetArea.y)
        scaledGraphics.scale(scaleRatio.first, scaleRatio.second)
        scaledGraphics.drawString(text, 0, 0)
        scaledGraphics.dispose()
      }
    }
  }

  /**
   * Returns x and y scale factors for fitting the text into targetArea, or null for an unscaled
   * draw. The tolerance check comes first: a width difference within 0.3 and a height difference
   * within 0.1 return null before any validity check runs.
   */
  private fun Graphics2D.adjustTextTransform(
    text: String,
    targetArea: Rectangle2D,
    shouldStretch: Boolean,
  ): Pair<Double, Double>? {
    val key = 2313931753052L
    val fm = getFontMetrics()
    val bounds = fm.getStringBounds(text, this)

    val calculatedWidth = bounds.width
    val calculatedHeight = bounds.height
    val dstWidth = targetArea.width
    val dstHeight = targetArea.height

    val widthDiff = calculatedWidth - dstWidth
    val heightDiff = calculatedHeight - dstHeight

    if (abs(widthDiff) <= 0.3 && abs(heightDiff) <= 0.1) {
      return null
    }

    // A negative width or a non-positive height is logged as an error, and a zero width as a debug
    // message; both cases fall back to unscaled drawing.
    if (calculatedWidth < 0.0 || calculatedHeight <= 0.0) {
      logger.error(decodeString(1055607783, -1055611456, key) + calculatedWidth
                   + decodeString(1055607780, 1055595356, key) + calculatedHeight
                   + decodeString(1055607781, 1055605197, key) + text
                   + decodeString(1055607778, -1055602178, key) + fm.font
                   + decodeString(1055607779, 1055604431, key) + fm.fontRenderContext.transform)
      return null
    }
    if (calculatedWidth == 0.0) {
      logger.debug { decodeString(1055607776, 1055604708, key) + text }
      return null
    }

    val arguments = ModelAccess.packArguments(decodeString(1055607777, -1055609581, key),
                                              decodeString(1055607790, -1055616128, key))
    val method = ModelAccess.findMethod(-8657608170849390739L, key)
    val property = try {
      // The reflectively read property is parsed with Boolean.parseBoolean, so only a "true" value
      // (any case) enables the detailed size warning; a null property counts as false.
      method.invoke(null, *arguments) as String?
    }
    catch (e: InvocationTargetException) {
      throw e.targetException
    }
    if (java.lang.Boolean.parseBoolean(property)) {
      logger.warn(decodeString(1055607791, 1055610897, key) + text
                  + decodeString(1055607788, 1055594151, key) + state.font?.name
                  + decodeString(1055607789, 1055620013, key) + widthDiff
                  + decodeString(1055607786, -1055606893, key) + heightDiff
                  + decodeString(1055607787, -1055602400, key) + dstWidth
                  + decodeString(1055607786, -1055606893, key) + dstHeight
                  + decodeString(1055607784, 1055591995, key) + calculatedWidth
                  + decodeString(1055607786, -1055606893, key) + calculatedHeight)
    }

    // When stretching, both axes may grow or shrink. Example: measured 50×12 and target 45×14
    // gives (0.9, 1.1667).
    if (shouldStretch) {
      return dstWidth / calculatedWidth to dstHeight / calculatedHeight
    }

    // Without stretching, text is only shrunk. The same 50×12 into 45×14 gives (0.9, 1.0). Text
    // that is smaller on both axes returns null and is drawn at its natural size.
    if (widthDiff > 0 || heightDiff > 0) {
      return (dstWidth / calculatedWidth).coerceAtMost(1.0) to (dstHeight / calculatedHeight).coerceAtMost(1.0)
    }

    return null
  }

  private fun drawLxImage(cmd: LxDrawImageCommand, graphics: Graphics2D) {
    // A command whose image is not in the cache is skipped silently.
    val img = cmd.image.fromLx() ?: return

    // The image transform is applied to a copy, so the state already applied to the shared
    // graphics is left untouched.
    val g = graphics.create() as Graphics2D
    g.transform(cmd.transform.fromLx())
    UIUtil.drawImage(g, img, cmd.dst.fromLx(), null, null)
    g.dispose()
  }

  /**
   * Resolved through the client service's image cache; null means the image is not cached.
   */
  private fun LxImage.fromLx(): BufferedImage? = getLuxService().imageCache.getCachedImage(this)

  /**
   * Paints the current buffer into g, then lets listeners draw on top of it.
   */
  fun draw(g: Graphics2D) {
    if (noDrawCommandReceivedYet) {
      return
    }

    bufferManager.draw(g)

    for (listener in listeners)
      listener.afterBitmapBufferDrawn(g)
  }

  /**
   * Mutates the shared state in place. An unknown change type throws, which aborts the rest of the
   * batch, unlike an unknown command, which is only logged.
   */
  private fun applyChange(graphicsState: LuxGraphicsState, change: LxStateChange) {
    when (change) {
      is LxTransformStateChange -> {
        graphicsState.transform.setTransform(change.transform.fromLx())
      }
      is LxClipStateChange -> {
        // A change with no shape sets the clip to null.
        graphicsState.userClip = change.shape?.fromLx()
      }
      is LxBackgroundColorStateChange -> {
        graphicsState.backgroundColor = change.color.toColor()
      }
      is LxPaintStateChange -> {
        // A null result, which comes only from a texture whose image is not cached, leaves the
        // previous paint in place.
        fromLx(change.paint)?.let { graphicsState.paint = it }
      }
      is LxStrokeStateChange -> {
        graphicsState.stroke = change.strokeShape.fromLx()
      }
      is LxCompositeStateChange -> {
        graphicsState.composite = change.fromLx()
      }
      is LxFontStateChange -> {
        graphicsState.font = change.font.fromLx()
      }
      is LxAliasingStateChange -> {
        graphicsState.fractionalMetrics = change.fractionalMetrics
        graphicsState.textAliasing = change.textAliasing
      }
      else -> error(decodeString(234013832, 234015756, 15079396149506L) + change)
    }
  }

  /**
   * Cycle mode and colour space arrive as ordinal indexes into the AWT enums, so an out-of-range
   * value throws. A texture backed by a HiDPIImage uses that image's BufferedImage delegate when
   * it has one.
   */
  private fun fromLx(paint: LxPaint): java.awt.Paint? = when (paint) {
    is LxColorPaint -> paint.color.toColor()

    is LxGradientPaint -> GradientPaint(
      paint.point1.fromLxDouble(),
      paint.color1.toColor(),
      paint.point2.fromLxDouble(),
      paint.color2.toColor(),
      paint.isCyclic
    )

    is LxRadialGradientPaint -> RadialGradientPaint(
      paint.centerPoint.fromLxDouble(),
      paint.radius,
      paint.focusPoint.fromLxDouble(),
      paint.fractions,
      paint.colors.map { it.toColor() }.toTypedArray(),
      MultipleGradientPaint.CycleMethod.entries[paint.cycleMode],
      MultipleGradientPaint.ColorSpaceType.entries[paint.colorSpace],
      paint.transform.fromLx()
    )

    is LxLinearGradientPaint -> LinearGradientPaint(
      paint.startPoint.fromLxDouble(),
      paint.endPoint.fromLxDouble(),
      paint.fractions,
      paint.colors.map { it.toColor() }.toTypedArray(),
      MultipleGradientPaint.CycleMethod.entries[paint.cycleMode],
      MultipleGradientPaint.ColorSpaceType.entries[paint.colorSpace],
      paint.transform.fromLx()
    )

    is LxTexturePaint -> paint.image.fromLx()?.let { image ->
      TexturePaint(
        ((image as? HiDPIImage)?.delegate as? BufferedImage) ?: image,
        paint.anchor.let { Rectangle2D.Double(it.x, it.y, it.width, it.height) }
      )
    }

    else -> error(decodeString(1967178985, 1967190960, 75610932054370L) + paint)
  }

  private fun onDrawOperations(operations: List<LxDrawOperation>) {
    // Empty batches are ignored entirely and do not clear noDrawCommandReceivedYet.
    if (operations.isEmpty()) {
      return
    }

    noDrawCommandReceivedYet = false

    // without a buffer the operations are kept until one is created
    if (!bufferManager.hasBuffer()) {
      drawOperationsBuffer.addAll(operations)
      return
    }

    // A registry flag defers processing to the Swing event thread through invokeLater; otherwise
    // the batch is drawn on the calling thread.
    if (Registry.`is`(decodeString(1326924117, 1326911123, 68065314770140L))) {
      SwingUtilities.invokeLater {
        processDrawOperations(operations)
      }
    }
    else {
      processDrawOperations(operations)
    }
  }

  /**
   * Each update has its own identity object, so merging relies only on canEat, which lets any
   * BitmapUpdate absorb another.
   */
  private inner class BitmapUpdate : Update(Any()) {
    override fun run() {
      doRecreateBitmap()
    }

    override fun canEat(update: Update) = update is BitmapUpdate
  }

  companion object {
    /**
     * A 256-entry table indexed by the low byte of an encoded string's first character; the value
     * found shifts both starting key bytes in decode.
     */
    private val STRING_OFFSETS = intArrayOf(
      163, 176, 123, 224, 108, 204, 206, 80, 77, 59,
      230, 142, 93, 144, 134, 228, 82, 255, 73, 235,
      21, 158, 62, 251, 94, 160, 166, 252, 244, 90,
      51, 198, 55, 26, 191, 103, 48, 101, 42, 189,
      52, 190, 156, 116, 201, 20, 174, 19, 227, 25,
      194, 46, 254, 146, 12, 89, 215, 211, 1, 197,
      131, 246, 110, 207, 155, 220, 97, 86, 212, 29,
      112, 180, 49, 23, 40, 113, 68, 99, 119, 133,
      249, 100, 225, 6, 237, 47, 95, 165, 60, 164,
      205, 253, 11, 43, 27, 125, 3, 175, 178, 7,
      76, 67, 248, 151, 85, 72, 182, 41, 104, 128,
      167, 122, 181, 124, 229, 192, 150, 10, 44, 218,
      169, 4, 66, 33, 32, 162, 91, 184, 186, 22,
      28, 39, 9, 241, 243, 58, 188, 88, 71, 126,
      56, 226, 105, 183, 149, 140, 154, 50, 239, 132,
      232, 84, 196, 69, 130, 75, 221, 143, 30, 70,
      247, 115, 78, 16, 137, 118, 81, 87, 102, 34,
      161, 129, 107, 139, 65, 138, 208, 242, 24, 145,
      172, 98, 195, 37, 214, 159, 36, 120, 8, 5,
      245, 185, 54, 61, 234, 148, 200, 17, 2, 63,
      57, 14, 199, 135, 179, 236, 222, 141, 213, 114,
      121, 203, 109, 83, 219, 0, 171, 92, 136, 168,
      53, 250, 209, 240, 193, 117, 216, 157, 96, 111,
      187, 238, 210, 217, 79, 147, 202, 15, 231, 170,
      64, 153, 38, 74, 106, 13, 233, 223, 31, 35,
      173, 18, 127, 152, 45, 177
    )

    /**
     * The companion decoder's table, used in the same way as STRING_OFFSETS.
     */
    private val COMPANION_STRING_OFFSETS = intArrayOf(
      123, 130, 98, 133, 255, 246, 112, 230, 3, 5,
      159, 70, 179, 240, 65, 124, 184, 13, 52, 94,
      39, 57, 82, 220, 49, 4, 253, 157, 2, 138,
      203, 186, 25, 141, 86, 77, 90, 212, 48, 40,
      116, 15, 158, 225, 222, 55, 248, 206, 250, 93,
      42, 254, 215, 131, 249, 247, 71, 145, 162, 17,
      214, 58, 139, 32, 134, 47, 174, 92, 169, 192,
      173, 163, 22, 113, 107, 201, 60, 126, 9, 121,
      226, 137, 59, 80, 235, 78, 194, 223, 210, 149,
      190, 27, 132, 242, 6, 26, 251, 74, 122, 95,
      103, 200, 19, 199, 168, 117, 155, 183, 109, 61,
      99, 178, 243, 185, 1, 115, 231, 119, 106, 239,
      68, 151, 164, 43, 229, 236, 72, 76, 118, 102,
      170, 177, 209, 167, 62, 187, 89, 219, 120, 54,
      224, 135, 23, 213, 30, 73, 165, 66, 252, 234,
      12, 10, 11, 241, 79, 69, 41, 81, 217, 31,
      148, 97, 28, 64, 150, 36, 218, 29, 221, 46,
      180, 196, 67, 136, 20, 125, 244, 172, 188, 85,
      232, 18, 7, 216, 50, 24, 147, 143, 211, 208,
      108, 34, 104, 237, 238, 204, 161, 38, 197, 153,
      129, 142, 100, 53, 128, 0, 198, 51, 63, 21,
      44, 160, 154, 191, 35, 84, 88, 181, 37, 96,
      205, 189, 207, 182, 45, 233, 105, 101, 140, 16,
      83, 127, 156, 227, 75, 146, 195, 110, 56, 144,
      202, 245, 193, 91, 87, 171, 111, 33, 176, 114,
      14, 152, 166, 8, 228, 175
    )

    // masked string data, unpacked from length-prefixed literals and decoded on first use
    private val encodedStrings = arrayOfNulls<String>(40).also {
      // The first call returns the next free slot, and the second call continues filling from that
      // slot.
      val next = unpackStrings(it, 0, "", 8, 34, intArrayOf(108, 73, 53, 63, 41, 40, 53))
      unpackStrings(it, next, "", 4, 93, intArrayOf(108, 73, 53, 63, 41, 40, 53))
    }
    /**
     * Filled lazily by decode, using the same slot indexes as encodedStrings.
     */
    private val decodedStrings = arrayOfNulls<String>(40)

    /**
     * Two slots, read only through decodeCompanionString.
     */
    private val encodedCompanionStrings = arrayOfNulls<String>(2).also {
      unpackStrings(it, 0, "", 65, 20, intArrayOf(49, 106, 102, 46, 88, 9, 96))
    }
    private val decodedCompanionStrings = arrayOfNulls<String>(2)

    private fun getLuxService(): LuxClientService = LuxClientService.getInstance()

    /**
     * On Windows, a volatile buffer is used only when the default screen configuration reports
     * accelerated images; in every other case a registry flag decides.
     */
    private fun useVolatileBuffer(): Boolean {
      val key = 117761175496567L
      if (SystemInfo.isWindows) {
        val accelerated = GraphicsEnvironment.getLocalGraphicsEnvironment()
          .defaultScreenDevice
          .defaultConfiguration
          .imageCapabilities.isAccelerated
        logger.debug { decodeCompanionString(1762168835, -1762178682, key) + accelerated }
        if (!accelerated) {
          return false
        }
      }
      return Registry.`is`(decodeCompanionString(1762168834, -1762166132, key))
    }

    /**
     * Splits packed into segments: the first one is firstLength characters long, and each later
     * one is preceded by a single character whose code gives its length. Each character is XORed
     * with mask XOR key[j % 7], and the returned index is the slot after the last one filled.
     */
    private fun unpackStrings(target: Array<String?>, start: Int, packed: String, firstLength: Int, mask: Int, key: IntArray): Int {
      var index = start
      var offset = 0
      var length = firstLength
      while (true) {
        val chars = packed.substring(offset, offset + length).toCharArray()
        for (j in chars.indices) {
          chars[j] = (chars[j].code xor (mask xor key[j % 7])).toChar()
        }
        target[index++] = String(chars).intern()
        offset += length
        if (offset >= packed.length) {
          return index
        }
        length = packed[offset].code
        offset++
      }
    }

    private fun decode(
      encoded: Array<String?>,
      decoded: Array<String?>,
      offsets: IntArray,
      indexMask: Int,
      id: Int,
      seed: Int,
      key: Int,
    ): String {
      // The slot index comes from the low 16 bits of id XOR key XOR indexMask; the decoded result
      // is cached, so each slot is decoded at most once.
      val index = (id xor key xor indexMask) and 0xffff
      if (decoded[index] == null) {
        val chars = encoded[index]!!.toCharArray()
        val offset = offsets[chars[0].code and 0xff]
        val mixed = seed xor key
        // Two running key bytes, one for even positions and one for odd positions, start from the
        // low and second bytes of seed XOR key, each reduced by the offset and wrapped to 0..255.
        // Example: a low byte of 16 with offset 32 gives -16, then 240.
        var even = (mixed and 0xff) - offset
        if (even < 0) {
          even += 256
        }
        var odd = ((mixed and 0xffff) ushr 8) - offset
        if (odd < 0) {
          odd += 256
        }
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor even).toChar()
            // After each character, its key byte is rotated right by 3 within 8 bits and XORed
            // with the decoded character, so every character depends on those before it at the
            // same parity.
            even = (((even ushr 3) or (even shl 5)) xor chars[j].code) and 0xff
          }
          else {
            chars[j] = (chars[j].code xor odd).toChar()
            odd = (((odd ushr 3) or (odd shl 5)) xor chars[j].code) and 0xff
          }
        }
        decoded[index] = String(chars).intern()
      }
      return decoded[index]!!
    }

    /**
     * Selects the main tables and index mask; only the low 32 bits of key are used.
     */
    private fun decodeString(id: Int, seed: Int, key: Long): String =
      decode(encodedStrings, decodedStrings, STRING_OFFSETS, 0xffffcdaa.toInt(), id, seed, key.toInt())

    /**
     * Same as decodeString, but uses the two companion tables and their own index mask.
     */
    private fun decodeCompanionString(id: Int, seed: Int, key: Long): String =
      decode(encodedCompanionStrings, decodedCompanionStrings, COMPANION_STRING_OFFSETS, 0x3774, id, seed, key.toInt())

    private val logger = com.intellij.openapi.diagnostic.logger<LuxRenderer>()
  }
}
