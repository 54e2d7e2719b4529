package com.intellij.ide.license.ui;

/** A licence panel that shows a list of agreements and refreshes it on request. */
interface AgreementView {
  void refreshContent(long key);
}
