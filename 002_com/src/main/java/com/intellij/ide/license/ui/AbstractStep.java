package com.intellij.ide.license.ui;

import com.intellij.ide.codewithme.client.FlowToken;
import javax.swing.JPanel;

/** A block of a licence panel; its static state is the code's control-flow token ({@link FlowToken}). */
class AbstractStep extends JPanel {
  static String getState() {
    return FlowToken.current();
  }

  static String marker() {
    return FlowToken.current();
  }
}
