// Stands in for the IDE platform's in-product notification dialog: shown only where a screen is, it remembers being shown.
package com.intellij.ide.ui;

import com.intellij.openapi.project.Project;

import java.awt.GraphicsEnvironment;

public class InProductNotificationDialog {
  private final int dialogId;
  private final long timestamp;
  private boolean shown;

  public InProductNotificationDialog(Project project, int dialogId, long timestamp) {
    this.dialogId = dialogId;
    this.timestamp = timestamp;
  }

  public static boolean enabled() {
    return !GraphicsEnvironment.isHeadless();
  }

  public void show() {
    shown = true;
  }

  public boolean isShown() {
    return shown;
  }

  /** The stand-in offers no actions, so a shown dialog has none to run. */
  public void handleAction() {
  }
}
