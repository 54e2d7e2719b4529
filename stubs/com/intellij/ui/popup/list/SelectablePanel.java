// Stand-in for the IDE platform's selectable list row: a panel around a row that paints a rounded selection inside insets.
package com.intellij.ui.popup.list;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Wraps a content component and, once a selection colour is set, fills a rounded rectangle within
 * the selection insets after the panel background and before the content.
 */
public class SelectablePanel extends JPanel {
  private Color selectionColor;
  private int selectionArc;
  private Insets selectionInsets = new Insets(0, 0, 0, 0);

  public static SelectablePanel wrap(JComponent content) {
    SelectablePanel panel = new SelectablePanel();
    panel.setLayout(new BorderLayout());
    panel.add(content, BorderLayout.CENTER);
    return panel;
  }

  public void setSelectionColor(Color selectionColor) {
    this.selectionColor = selectionColor;
  }

  public void setSelectionArc(int selectionArc) {
    this.selectionArc = selectionArc;
  }

  public void setSelectionInsets(Insets selectionInsets) {
    this.selectionInsets = selectionInsets;
  }

  @Override
  protected void paintComponent(Graphics g) {
    super.paintComponent(g);
    if (selectionColor == null) return;
    g.setColor(selectionColor);
    Insets i = selectionInsets;
    g.fillRoundRect(i.left, i.top, getWidth() - i.left - i.right, getHeight() - i.top - i.bottom, selectionArc, selectionArc);
  }
}
