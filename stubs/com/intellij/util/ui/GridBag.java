// Stand-in for the IDE platform's grid-bag constraints builder: defaults for each cell, one cell a line.
package com.intellij.util.ui;

import java.awt.GridBagConstraints;
import java.awt.Insets;

public class GridBag extends GridBagConstraints {
  private int defaultAnchor = CENTER;
  private double defaultWeightX;
  private int defaultFill = NONE;

  public GridBag setDefaultAnchor(int anchor) {
    defaultAnchor = anchor;
    return this;
  }

  public GridBag setDefaultWeightX(double weight) {
    defaultWeightX = weight;
    return this;
  }

  public GridBag setDefaultFill(int fill) {
    defaultFill = fill;
    return this;
  }

  /** Moves to the first cell of the next line, with the defaults. */
  public GridBag nextLine() {
    gridy = gridy == RELATIVE ? 0 : gridy + 1;
    gridx = 0;
    anchor = defaultAnchor;
    weightx = defaultWeightX;
    fill = defaultFill;
    insets = new Insets(0, 0, 0, 0);
    return this;
  }

  public GridBag insetTop(int top) {
    insets = new Insets(JBUI.scale(top), insets.left, insets.bottom, insets.right);
    return this;
  }

  public GridBag insetBottom(int bottom) {
    insets = new Insets(insets.top, insets.left, JBUI.scale(bottom), insets.right);
    return this;
  }
}
