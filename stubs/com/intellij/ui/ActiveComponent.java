// Stand-in for the IDE platform's active component: a component shown in a popup's caption, active or not.
package com.intellij.ui;

import javax.swing.JComponent;

public interface ActiveComponent {
  void setActive(boolean active);

  JComponent getComponent();
}
