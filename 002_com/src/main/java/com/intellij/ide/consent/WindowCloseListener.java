package com.intellij.ide.consent;

import com.intellij.openapi.ui.DialogWrapper;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Cancels a consent dialog when its window is closed. */
final class WindowCloseListener extends WindowAdapter {
  private final DialogWrapper dialog;

  WindowCloseListener(DialogWrapper dialog) {
    this.dialog = dialog;
  }

  @Override
  public void windowClosing(WindowEvent event) {
    dialog.doCancelAction();
  }
}
