// Stand-in for the IDE platform's icon set: each icon a plain blank 16x16 image.
package com.intellij.icons

import java.awt.image.BufferedImage
import javax.swing.Icon
import javax.swing.ImageIcon

/**
 * Each icon here is fully transparent and paints nothing, unlike the platform's icons, which are
 * loaded from images.
 */
object AllIcons {
  object General {
    @JvmField val ContextHelp: Icon = blank()
    @JvmField val BalloonError: Icon = blank()
    @JvmField val InspectionsOK: Icon = blank()
    @JvmField val Information: Icon = blank()
    @JvmField val ArrowRight: Icon = blank()
    @JvmField val ArrowDown: Icon = blank()
  }

  object Toolwindows {
    @JvmField val ToolWindowProject: Icon = blank()
  }

  object Plugins {
    @JvmField val PluginLogo: Icon = blank()
    @JvmField val Disabled: Icon = blank()
  }

  object Ide {
    @JvmField val External_link_arrow: Icon = blank()
  }

  private fun blank(): Icon = ImageIcon(BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB))
}
