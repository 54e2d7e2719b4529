// Stands in for the IDE platform's dialog base: a JDialog built from the subclass's centre and south panels.
package com.intellij.openapi.ui;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JRootPane;
import javax.swing.border.Border;

public abstract class DialogWrapper {
  public static final int OK_EXIT_CODE = 0;
  public static final int CANCEL_EXIT_CODE = 1;

  private final JDialog dialog = new JDialog();
  private int exitCode = CANCEL_EXIT_CODE;

  protected DialogWrapper(boolean canBeParent) {
    dialog.setModal(true);
  }

  /** Builds the dialog's content from the subclass's panels. */
  protected void init() {
    Container content = dialog.getContentPane();
    JComponent center = createCenterPanel();
    if (center != null) content.add(center, BorderLayout.CENTER);
    JComponent south = createSouthPanel();
    if (south != null) content.add(south, BorderLayout.SOUTH);
    dialog.pack();
  }

  protected abstract JComponent createCenterPanel();

  protected JComponent createSouthPanel() {
    return null;
  }

  /** The empty margin the platform puts around a dialog's panels. */
  protected Border createDefaultBorder() {
    return BorderFactory.createEmptyBorder(8, 12, 8, 12);
  }

  public void setTitle(String title) {
    dialog.setTitle(title);
  }

  public Container getContentPane() {
    return dialog.getContentPane();
  }

  public JRootPane getRootPane() {
    return dialog.getRootPane();
  }

  public void show() {
    dialog.setVisible(true);
  }

  public void close(int exitCode) {
    this.exitCode = exitCode;
    dialog.dispose();
  }

  public void doCancelAction() {
    close(CANCEL_EXIT_CODE);
  }

  public int getExitCode() {
    return exitCode;
  }
}
