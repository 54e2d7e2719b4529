// Stand-in for the IDE platform's layered icon: icons painted over each other, each at a SwingConstants position.
package com.intellij.ui;

import java.awt.Component;
import java.awt.Graphics;
import javax.swing.Icon;
import javax.swing.SwingConstants;

/**
 * Paints each layer that is set, skipping empty ones, offset inside the largest layer's width and
 * height by its SwingConstants position; unknown positions centre it and SOUTH_EAST keeps the full
 * offset.
 */
public class LayeredIcon implements Icon {
  private final Icon[] icons;
  private final int[] positions;

  public LayeredIcon(int layerCount) {
    icons = new Icon[layerCount];
    positions = new int[layerCount];
  }

  public void setIcon(Icon icon, int layer, int constraint) {
    icons[layer] = icon;
    positions[layer] = constraint;
  }

  @Override
  public void paintIcon(Component c, Graphics g, int x, int y) {
    for (int i = 0; i < icons.length; i++) {
      if (icons[i] == null) continue;
      int dx = getIconWidth() - icons[i].getIconWidth();
      int dy = getIconHeight() - icons[i].getIconHeight();
      switch (positions[i]) {
        case SwingConstants.NORTH_WEST -> { dx = 0; dy = 0; }
        case SwingConstants.NORTH -> { dx /= 2; dy = 0; }
        case SwingConstants.NORTH_EAST -> dy = 0;
        case SwingConstants.EAST -> dy /= 2;
        case SwingConstants.SOUTH -> dx /= 2;
        case SwingConstants.SOUTH_WEST -> dx = 0;
        case SwingConstants.WEST -> { dx = 0; dy /= 2; }
        case SwingConstants.SOUTH_EAST -> { }
        default -> { dx /= 2; dy /= 2; }
      }
      icons[i].paintIcon(c, g, x + dx, y + dy);
    }
  }

  @Override
  public int getIconWidth() {
    int w = 0;
    for (Icon icon : icons) if (icon != null) w = Math.max(w, icon.getIconWidth());
    return w;
  }

  @Override
  public int getIconHeight() {
    int h = 0;
    for (Icon icon : icons) if (icon != null) h = Math.max(h, icon.getIconHeight());
    return h;
  }
}
