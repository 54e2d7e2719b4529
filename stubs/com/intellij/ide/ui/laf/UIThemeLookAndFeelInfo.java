// Stands in for the IDE platform's look-and-feel theme description: its name and whether it is dark.
package com.intellij.ide.ui.laf;

public final class UIThemeLookAndFeelInfo {
  private final String name;
  private final boolean dark;

  public UIThemeLookAndFeelInfo(String name, boolean dark) {
    this.name = name;
    this.dark = dark;
  }

  public String getName() {
    return name;
  }

  public boolean isDark() {
    return dark;
  }
}
