// Stand-in for the protocol's generated icon model: an icon sent as its image's PNG bytes, and an icon made of it again.
package com.jetbrains.rd.ui.icons

import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO
import javax.swing.Icon
import javax.swing.ImageIcon

class IconModel(val image: ByteArray)

fun Icon.toModel(): IconModel {
  val image = BufferedImage(maxOf(iconWidth, 1), maxOf(iconHeight, 1), BufferedImage.TYPE_INT_ARGB)
  val graphics = image.createGraphics()
  paintIcon(null, graphics, 0, 0)
  graphics.dispose()
  return IconModel(ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray())
}

fun IconModel.fromModel(): Icon = ImageIcon(image)
