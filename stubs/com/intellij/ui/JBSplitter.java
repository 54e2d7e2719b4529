// Stand-in for the IDE platform's splitter: two components side by side with a proportion between them.
package com.intellij.ui;

import javax.swing.JComponent;
import javax.swing.JSplitPane;

public class JBSplitter extends JSplitPane {
  public JBSplitter(float proportion) {
    setResizeWeight(proportion);
  }

  public void setFirstComponent(JComponent component) { setLeftComponent(component); }

  public void setSecondComponent(JComponent component) { setRightComponent(component); }
}
