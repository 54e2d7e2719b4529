/*
 * Keeps a back buffer for one adapter's window and hands out Graphics2D objects over it that carry
 * the last set color, background and font. The buffer is remade when the window's scaled size
 * changes or a new scale is set. Each flush copies the buffer into a new image, keeps it and
 * records its image cache id on the connection; clear removes the kept images from the host's
 * image cache.
 */
package com.jetbrains.rdserver.lux.adapter

import com.jetbrains.rdserver.lux.awt.graphics.LuxGraphicsConfiguration
import com.jetbrains.rdserver.lux.services.LuxHostConnection
import com.jetbrains.rdserver.lux.services.LuxHostService
import java.awt.Color
import java.awt.Font
import java.awt.FontMetrics
import java.awt.Graphics2D
import java.awt.image.BufferedImage

/**
 * Draws a bound adapter's window into a back buffer; each flush collects the drawn frame as one draw operation,
 * cached under an image id that the [connection]'s client holds until the operations are cleared.
 */
class LuxGraphicsAdapter(val connection: LuxHostConnection, private val adapter: LuxComponentAdapter) {
  var backBuffer: BufferedImage? = null
    private set
  private var color: Color? = null
  private var background: Color? = null
  private var font: Font? = null
  private var scale = 1.0
  private val operations = mutableListOf<BufferedImage>()

  fun createGraphics(): Graphics2D? {
    // The buffer size is the window size times the scale, truncated: a 100x50 window at scale 1.5
    // gives 150x75 pixels, and the graphics are scaled by 1.5, so callers keep drawing in window
    // coordinates.
    val width = (adapter.window.width * scale).toInt()
    val height = (adapter.window.height * scale).toInt()
    // A window with no area, or one scaled below a pixel, gets null instead of a buffer.
    if (width <= 0 || height <= 0) return null
    val buffer = backBuffer?.takeIf { it.width == width && it.height == height }
                 ?: BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB).also { backBuffer = it }
    return buffer.createGraphics().apply {
      scale(scale, scale)
      color?.let { setColor(it) }
      this@LuxGraphicsAdapter.background?.let { setBackground(it) }
      this@LuxGraphicsAdapter.font?.let { setFont(it) }
    }
  }

  fun getFontMetrics(font: Font): FontMetrics? = createGraphics()?.getFontMetrics(font)

  fun setColor(c: Color) {
    color = c
  }

  fun setBackground(c: Color) {
    background = c
  }

  fun setFont(f: Font) {
    font = f
  }

  fun setGraphicsConfiguration(gc: LuxGraphicsConfiguration) {
    scale = gc.scale
    // Dropping the buffer makes the next createGraphics build one at the new scale, even if the
    // pixel size stays the same.
    backBuffer = null
  }

  fun flush() {
    val buffer = backBuffer ?: return
    // The pixels are copied, so later drawing into the back buffer leaves the collected frame
    // unchanged.
    val frame = BufferedImage(buffer.colorModel, buffer.copyData(null), buffer.isAlphaPremultiplied, null)
    operations.add(frame)
    connection.addToCache(LuxHostService.getInstance().imageCache.idOf(frame))
  }

  fun drawOperationsCollected(): Int = operations.size

  fun clear() {
    LuxHostService.getInstance().imageCache.remove(operations)
    operations.clear()
  }

  fun dispose() {
    clear()
    backBuffer = null
  }
}
