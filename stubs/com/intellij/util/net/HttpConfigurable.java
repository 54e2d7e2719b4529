// Stand-in for the IDE platform's HTTP proxy settings page.
package com.intellij.util.net;

import java.awt.Component;

import javax.swing.JOptionPane;

public final class HttpConfigurable {
  private HttpConfigurable() {
  }

  /** Opens the proxy settings over [parent]; true when the user accepted them. */
  public static boolean editConfigurable(Component parent) {
    return JOptionPane.showConfirmDialog(parent, "Proxy", "HTTP Proxy", JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION;
  }
}
