// Stands in for the IDE platform's panel: a Swing panel.
package com.intellij.ui.components;

import java.awt.LayoutManager;

import javax.swing.JPanel;

public class JBPanel<T extends JBPanel<T>> extends JPanel {
  public JBPanel() {
  }

  public JBPanel(LayoutManager layout) {
    super(layout);
  }
}
