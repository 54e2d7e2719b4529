package com.jetbrains.thinclient.lux.rendering

import com.jetbrains.rd.ide.model.LxDrawOperation
import com.jetbrains.thinclient.lux.swing.LuxFrontendPanel
import java.awt.Graphics2D
import java.awt.Image
import java.awt.image.BufferedImage

/** Told when a renderer's buffer is made, drawn on and painted. */
interface LuxRendererListener {
  fun afterBitmapBufferCreated() {}
  fun afterDrawOperationAppliedOnBuffer(operation: LxDrawOperation) {}
  fun afterBitmapBufferDrawn(g: Graphics2D) {}
}

/** The image a renderer draws the host's operations on, sized to its panel. */
interface LuxBufferManager {
  val bufferSizeInBytes: Long
  fun hasBuffer(): Boolean
  /** A buffer of the panel's size, keeping what was drawn; false when the panel has no area or no image could be made. */
  fun recreateBuffer(): Boolean
  fun createGraphics(): Graphics2D?
  fun draw(g: Graphics2D)
  fun dispose()
}

abstract class LuxImageBufferManager(protected val component: LuxFrontendPanel) : LuxBufferManager {
  private var image: Image? = null

  protected abstract fun newImage(width: Int, height: Int): Image?

  override val bufferSizeInBytes: Long
    get() = image?.let { it.getWidth(null).toLong() * it.getHeight(null) * 4 } ?: 0

  override fun hasBuffer(): Boolean = image != null

  override fun recreateBuffer(): Boolean {
    if (component.width <= 0 || component.height <= 0) return false
    val created = newImage(component.width, component.height) ?: return false
    image?.let { old ->
      created.graphics.apply { drawImage(old, 0, 0, null) }.dispose()
      old.flush()
    }
    image = created
    return true
  }

  override fun createGraphics(): Graphics2D? = image?.graphics as Graphics2D?

  override fun draw(g: Graphics2D) {
    image?.let { g.drawImage(it, 0, 0, null) }
  }

  override fun dispose() {
    image?.flush()
    image = null
  }
}

class LuxBufferedImageBufferManager(component: LuxFrontendPanel) : LuxImageBufferManager(component) {
  override fun newImage(width: Int, height: Int): Image = BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB)
}

/** An accelerated image; none when the panel cannot make one (not shown). */
class LuxVolatileImageBufferManager(component: LuxFrontendPanel) : LuxImageBufferManager(component) {
  override fun newImage(width: Int, height: Int): Image? = component.createVolatileImage(width, height)
}
