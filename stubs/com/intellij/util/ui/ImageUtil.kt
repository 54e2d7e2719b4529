// Stand-in for the IDE platform's image helper.
package com.intellij.util.ui

import java.awt.GraphicsConfiguration
import java.awt.image.BufferedImage

object ImageUtil {
  @JvmStatic
  fun createImage(gc: GraphicsConfiguration?, width: Int, height: Int, type: Int): BufferedImage = BufferedImage(width, height, type)
}
