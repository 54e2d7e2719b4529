/*
 * Describes a client screen to AWT as a graphics configuration with its own raster device. That
 * device lists this configuration as its one configuration and its default, and the default
 * transform scales by the screen's scale.
 */
package com.jetbrains.rdserver.lux.awt.graphics

import java.awt.GraphicsConfiguration
import java.awt.GraphicsDevice
import java.awt.Rectangle
import java.awt.geom.AffineTransform
import java.awt.image.ColorModel

/** A client screen as the host's windows see it: its bounds and scale. */
class LuxGraphicsConfiguration(private val bounds: Rectangle, val scale: Double) : GraphicsConfiguration() {
  private val device = object : GraphicsDevice() {
    override fun getType(): Int = TYPE_RASTER_SCREEN
    // The device id is built from the screen's origin, so two screens with the same origin share
    // an id.
    override fun getIDstring(): String = "lux:${bounds.x},${bounds.y}"
    override fun getConfigurations(): Array<GraphicsConfiguration> = arrayOf(this@LuxGraphicsConfiguration)
    override fun getDefaultConfiguration(): GraphicsConfiguration = this@LuxGraphicsConfiguration
  }

  override fun getDevice(): GraphicsDevice = device
  override fun getColorModel(): ColorModel = ColorModel.getRGBdefault()
  override fun getColorModel(transparency: Int): ColorModel = ColorModel.getRGBdefault()
  override fun getDefaultTransform(): AffineTransform = AffineTransform.getScaleInstance(scale, scale)
  override fun getNormalizingTransform(): AffineTransform = AffineTransform()
  /**
   * Returns a copy, so callers cannot change the stored bounds.
   */
  override fun getBounds(): Rectangle = Rectangle(bounds)

  /**
   * Equality goes by bounds and scale, matching hashCode, so two configurations with the same
   * bounds and scale compare equal.
   */
  override fun equals(other: Any?): Boolean = other is LuxGraphicsConfiguration && other.bounds == bounds && other.scale == scale
  override fun hashCode(): Int = bounds.hashCode() * 31 + scale.hashCode()
}
