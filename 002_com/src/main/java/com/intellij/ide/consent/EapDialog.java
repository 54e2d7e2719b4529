package com.intellij.ide.consent;

import com.intellij.ide.gdpr.Consent;
import com.intellij.openapi.ui.DialogWrapper;

import javax.swing.JComponent;
import javax.swing.JLabel;

/** Asks for the early-access feedback consent of a product version: shows the consent's text. */
final class EapDialog extends DialogWrapper {
  final String version;
  final Consent consent;

  EapDialog(String version, long key, Consent consent) {
    super(true);
    this.version = version;
    this.consent = consent;
    init();
  }

  @Override
  protected JComponent createCenterPanel() {
    return new JLabel(consent.getText());
  }
}
