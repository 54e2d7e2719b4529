package com.intellij.ide.license.ui;

import com.intellij.ide.dialogs.LicenseModel;

/** Builds the component that shows a licence's details from the dialog's model. */
class LicenseItemBuilder {
  final LicenseModel model;

  LicenseItemBuilder(long key, LicenseModel model) {
    this.model = model;
  }
}
