package com.intellij.ide.license.ui;

import com.intellij.ide.codewithme.client.FlowToken;

/** The licence panels' control-flow token under another name ({@link FlowToken}). */
final class Resources {
  private Resources() {
  }

  static String flag() {
    return FlowToken.current();
  }
}
