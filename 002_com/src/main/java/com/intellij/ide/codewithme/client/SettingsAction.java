package com.intellij.ide.codewithme.client;

import java.awt.event.ActionEvent;
import javax.swing.AbstractAction;
import javax.swing.JComponent;

/** The proxy dialog's settings action: the controller opens the HTTP proxy settings (its table key is hidden: 0). */
public class SettingsAction extends AbstractAction {
  private final ProxyDialogController controller;

  public SettingsAction(ProxyDialogController controller, String text) {
    super(text);
    this.controller = controller;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    controller.editHttpSettings(0L, e.getSource() instanceof JComponent ? (JComponent)e.getSource() : null);
  }
}
