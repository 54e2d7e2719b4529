// Stand-in for the IDE platform's HTTP proxy settings: the proxy host and port the application uses, and the
// settings dialog that edits them (here an input of host:port; an empty answer turns the proxy off).
package com.intellij.util.net;

import java.awt.Component;
import javax.swing.JOptionPane;

public class HttpConfigurable {
  public static volatile boolean USE_HTTP_PROXY;
  public static volatile String PROXY_HOST = "";
  public static volatile int PROXY_PORT;

  /** Shows the settings; true if the user changed them. */
  public static boolean editConfigurable(Component parent) {
    String answer = JOptionPane.showInputDialog(parent, "HTTP proxy (host:port)",
                                                USE_HTTP_PROXY ? PROXY_HOST + ":" + PROXY_PORT : "");
    if (answer == null) return false;
    answer = answer.trim();
    if (answer.isEmpty()) {
      USE_HTTP_PROXY = false;
      return true;
    }
    int colon = answer.lastIndexOf(':');
    try {
      PROXY_PORT = Integer.parseInt(answer.substring(colon + 1));
    }
    catch (NumberFormatException e) {
      return false;
    }
    PROXY_HOST = answer.substring(0, Math.max(colon, 0));
    USE_HTTP_PROXY = true;
    return true;
  }
}
