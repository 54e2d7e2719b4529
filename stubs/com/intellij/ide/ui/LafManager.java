// Stands in for the IDE platform's look-and-feel manager: the current theme, from Swing's current look and feel.
package com.intellij.ide.ui;

import com.intellij.ide.ui.laf.UIThemeLookAndFeelInfo;

import java.awt.Color;

import javax.swing.LookAndFeel;
import javax.swing.UIManager;

public final class LafManager {
  private static final LafManager INSTANCE = new LafManager();

  public static LafManager getInstance() {
    return INSTANCE;
  }

  /** The current theme; dark when the panel background is dark. */
  public UIThemeLookAndFeelInfo getCurrentUIThemeLookAndFeel() {
    LookAndFeel laf = UIManager.getLookAndFeel();
    if (laf == null) return null;
    Color background = UIManager.getColor("Panel.background");
    boolean dark = background != null && (background.getRed() + background.getGreen() + background.getBlue()) / 3 < 128;
    return new UIThemeLookAndFeelInfo(laf.getName(), dark);
  }
}
