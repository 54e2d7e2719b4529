package com.intellij.ide.license.ui;

import com.intellij.ui.EditorNotificationPanel;
import com.intellij.ui.InlineBanner;

/** A banner with a status (error or information) shown on a licence panel. */
class StatusBanner extends InlineBanner {
  final BaseBannerPanel<?> panel;

  StatusBanner(BaseBannerPanel<?> panel, String text, EditorNotificationPanel.Status status) {
    super(text, status);
    this.panel = panel;
  }
}
