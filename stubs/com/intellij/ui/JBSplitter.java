// Stand-in for the IDE platform's splitter: two components side by side with a proportion between them.
package com.intellij.ui;

import javax.swing.JSplitPane;

public class JBSplitter extends JSplitPane {
  public JBSplitter(float proportion) {
    setResizeWeight(proportion);
  }
}
