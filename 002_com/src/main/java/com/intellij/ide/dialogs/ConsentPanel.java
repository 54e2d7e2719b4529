package com.intellij.ide.dialogs;

import com.intellij.openapi.Disposable;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

/** The consent dialog's centre: the options of an agreement source, reporting to its dialog. */
public class ConsentPanel extends JPanel implements Disposable {
  final AgreementSource source;
  final ConsentCallback callback;

  public ConsentPanel(AgreementSource source, long key, ConsentCallback callback) {
    this.source = source;
    this.callback = callback;
    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
  }

  @Override
  public void dispose() {
    removeAll();
  }
}
