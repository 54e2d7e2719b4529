// Stand-in for the IDE platform's plug-in logo loader: a blank image of the asked size (no logos here).
package com.intellij.ide.plugins.newui;

import com.intellij.ide.plugins.IdeaPluginDescriptor;
import java.awt.image.BufferedImage;
import javax.swing.Icon;
import javax.swing.ImageIcon;

public final class PluginLogoApi {
  public static Icon getIcon(IdeaPluginDescriptor plugin, int width, int height, Object context) {
    return new ImageIcon(new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB));
  }
}
