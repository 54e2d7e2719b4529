// Stand-in for the IDE platform's list: a Swing list (long items do not expand on hover here).
package com.intellij.ui.components;

import javax.swing.JList;
import javax.swing.ListModel;

public class JBList<E> extends JList<E> {
  public JBList(ListModel<E> model) {
    super(model);
  }

  public void setExpandableItemsEnabled(boolean enabled) {
  }
}
