// Stand-in for the IDE platform's dark-theme palette: its red.
package com.intellij.ui;

import java.awt.Color;

public final class DarculaColors {
  public static final Color RED = new Color(0xBC3F3C);
}
