// Stand-in for the IDE platform's screen-reader announcer: announcing is on when `ide.accessibility.announcing` is set;
// an announcement becomes the component's accessible description.
package com.intellij.util.ui.accessibility;

import java.awt.Component;

public final class AccessibleAnnouncerUtil {
  public static boolean isAnnouncingAvailable() {
    return Boolean.getBoolean("ide.accessibility.announcing");
  }

  public static void announce(Component component, String text, boolean interruptCurrentOutput) {
    if (component.getAccessibleContext() != null) component.getAccessibleContext().setAccessibleDescription(text);
  }
}
