// Stand-in for the IDE platform's splash screen: hides it before a dialog shows (no splash here, so the window is left as is).
package com.intellij.platform.ide.bootstrap;

import java.awt.Window;

public final class SplashManagerKt {
  private SplashManagerKt() {
  }

  public static void hideSplashBeforeShow(Window window) {
  }

  public static void hideSplash() {
  }
}
