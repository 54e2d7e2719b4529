package com.intellij.ide.dialogs;

import java.awt.LayoutManager;
import javax.swing.JPanel;

/** The first row of a group in the plug-in list: the row with its group header, made by {@link PluginListCellRenderer}. */
final class GroupPanel extends JPanel {
  final PluginListCellRenderer renderer;

  GroupPanel(PluginListCellRenderer renderer, LayoutManager layout) {
    super(layout);
    this.renderer = renderer;
  }
}
