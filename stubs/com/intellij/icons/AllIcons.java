// Stand-in for the IDE platform's icon set: the icons the code uses, as blank images.
package com.intellij.icons;

import java.awt.image.BufferedImage;
import javax.swing.Icon;
import javax.swing.ImageIcon;

public final class AllIcons {
  public static final class Ide {
    public static final Icon External_link_arrow = new ImageIcon(new BufferedImage(12, 12, BufferedImage.TYPE_INT_ARGB));
  }
}
