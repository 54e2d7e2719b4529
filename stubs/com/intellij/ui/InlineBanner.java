// Stand-in for the IDE platform's inline banner: a message with action links and a close button.
package com.intellij.ui;

import java.awt.FlowLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class InlineBanner extends JPanel {
  private final EditorNotificationPanel.Status status;
  private final JButton close = new JButton("x");
  private Runnable closeAction;

  public InlineBanner(String message, EditorNotificationPanel.Status status) {
    super(new FlowLayout(FlowLayout.LEFT));
    this.status = status;
    add(new JLabel(message));
    close.addActionListener(e -> { if (closeAction != null) closeAction.run(); });
    add(close);
  }

  public EditorNotificationPanel.Status getStatus() {
    return status;
  }

  /** Adds a link with [text] that runs [action] when pressed. */
  public InlineBanner addAction(String text, Runnable action) {
    JButton link = new JButton(text);
    link.addActionListener(e -> action.run());
    add(link, getComponentCount() - 1);
    return this;
  }

  public InlineBanner setCloseAction(Runnable action) {
    closeAction = action;
    return this;
  }

  public InlineBanner showCloseButton(boolean show) {
    close.setVisible(show);
    return this;
  }
}
