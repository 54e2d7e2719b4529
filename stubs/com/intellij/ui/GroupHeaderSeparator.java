// Stand-in for the IDE platform's list group header: a caption (left or centred) and a line above it, inside insets.
package com.intellij.ui;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import javax.swing.JComponent;

/**
 * Paints an optional one-pixel border line at the top, then the caption below it, centred by
 * default or at the left inset; the preferred size adds up the caption, insets and line.
 */
public class GroupHeaderSeparator extends JComponent {
  private final Insets labelInsets;
  private String caption;
  private boolean hideLine;
  private boolean captionCentered = true;

  public GroupHeaderSeparator(Insets labelInsets) {
    this.labelInsets = labelInsets;
  }

  public void setCaption(String caption) {
    this.caption = caption;
  }

  public void setHideLine(boolean hideLine) {
    this.hideLine = hideLine;
  }

  public void setCaptionCentered(boolean captionCentered) {
    this.captionCentered = captionCentered;
  }

  @Override
  public Dimension getPreferredSize() {
    FontMetrics fm = getFontMetrics(getFont() != null ? getFont() : new javax.swing.JLabel().getFont());
    int text = caption == null ? 0 : fm.getHeight() + labelInsets.top + labelInsets.bottom;
    return new Dimension(labelInsets.left + (caption == null ? 0 : fm.stringWidth(caption)) + labelInsets.right, text + (hideLine ? 0 : 1));
  }

  @Override
  protected void paintComponent(Graphics g) {
    int y = 0;
    if (!hideLine) {
      g.setColor(JBColor.border());
      g.drawLine(0, 0, getWidth(), 0);
      y = 1;
    }
    if (caption != null) {
      FontMetrics fm = g.getFontMetrics();
      int x = captionCentered ? (getWidth() - fm.stringWidth(caption)) / 2 : labelInsets.left;
      g.setColor(getForeground());
      g.drawString(caption, x, y + labelInsets.top + fm.getAscent());
    }
  }
}
