package com.intellij.ide.dialogs;

import com.intellij.ide.codewithme.client.ActionHandler;

import java.awt.FlowLayout;

import javax.swing.JPanel;

/** The toolbar on a wizard dialog's button row, for the actions of its handler. */
public class ActionToolbar2 extends JPanel {
  final ActionHandler handler;

  public ActionToolbar2(long key, ActionHandler handler) {
    super(new FlowLayout(FlowLayout.LEFT));
    this.handler = handler;
  }
}
