package com.intellij.ide.codewithme.client;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;

/** The proxy dialog's close action: closes the window its button is in. */
public class CloseAction extends AbstractAction {
  public CloseAction(ProxyDialogController controller, String text) {
    super(text);
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    Window window = e.getSource() instanceof Component ? SwingUtilities.getWindowAncestor((Component)e.getSource()) : null;
    if (window != null) window.dispose();
  }
}
