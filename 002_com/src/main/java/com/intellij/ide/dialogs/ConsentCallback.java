package com.intellij.ide.dialogs;

import javax.swing.JButton;

/** What the consent panel asks of its dialog: show it, mark it busy, show a message, give its OK button. */
public interface ConsentCallback {
  void showDialog(long key);

  void setBusyState(int keyHigh, boolean busy, int keyLow);

  void setMessage(String message, long key);

  JButton getOKButton();
}
