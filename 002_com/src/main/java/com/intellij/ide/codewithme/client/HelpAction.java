package com.intellij.ide.codewithme.client;

import java.awt.event.ActionEvent;
import javax.swing.AbstractAction;

/** The proxy dialog's help action: the controller opens the help page in the browser (its table key is hidden: 0). */
public class HelpAction extends AbstractAction {
  private final ProxyDialogController controller;

  public HelpAction(ProxyDialogController controller, String text) {
    super(text);
    this.controller = controller;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    controller.openBrowser(0, 0);
  }
}
