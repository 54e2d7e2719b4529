// Stand-in for the IDE platform's list: a Swing list that keeps whether long items expand on hover.
package com.intellij.ui.components;

import javax.swing.JList;
import javax.swing.ListModel;

public class JBList<E> extends JList<E> {
  private boolean expandableItems;

  public JBList(ListModel<E> model) {
    super(model);
  }

  public void setExpandableItemsEnabled(boolean enabled) {
    expandableItems = enabled;
  }

  public boolean isExpandableItemsEnabled() {
    return expandableItems;
  }
}
