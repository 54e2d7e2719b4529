package com.intellij.ide.license.ui;

import com.intellij.ide.codewithme.client.AgreementGroup;
import com.intellij.ui.components.JBPanel;

/** The base of the licence dialog's panels: the group of agreements a panel shows; a panel builds its content in {@link #initialize}. */
abstract class LicensePanelBase<T extends AgreementGroup> extends JBPanel<LicensePanelBase<T>> {
  final AgreementGroup agreements;

  LicensePanelBase(long key, AgreementGroup agreements) {
    this.agreements = agreements;
  }

  /** Builds the panel's content. */
  abstract void initialize(long key);

  /** The panel's place among the dialog's panels. */
  int getOrder(long key) {
    return 0;
  }
}
