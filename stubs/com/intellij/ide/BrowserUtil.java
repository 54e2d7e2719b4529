// Stand-in for the IDE platform's BrowserUtil: opens a web address in the desktop's browser.
package com.intellij.ide;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;

public final class BrowserUtil {
  public static void browse(String url) {
    try {
      Desktop.getDesktop().browse(URI.create(url));
    }
    catch (IOException e) {
      throw new RuntimeException(e);
    }
  }
}
