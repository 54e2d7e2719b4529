// Stand-in for the IDE platform's editor notification panel: a coloured bar with a text and a close link; its status kinds.
package com.intellij.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class EditorNotificationPanel extends JPanel {
  public enum Status { Info, Error }

  private final JLabel label = new JLabel();
  private JButton close;

  public EditorNotificationPanel(Color background) {
    super(new BorderLayout());
    setBackground(background);
    add(label, BorderLayout.CENTER);
  }

  public String getText() { return label.getText(); }

  public void setText(String text) { label.setText(text); }

  /** Shows a close button that runs [action] when pressed. */
  public void setCloseAction(Runnable action) {
    if (close != null) remove(close);
    close = new JButton("\u00d7");
    close.addActionListener(e -> action.run());
    add(close, BorderLayout.EAST);
  }
}
