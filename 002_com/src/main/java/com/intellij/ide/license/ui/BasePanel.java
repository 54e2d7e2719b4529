package com.intellij.ide.license.ui;

import com.intellij.ide.license.dialog.PageKind;
import javax.swing.JPanel;

/** The base of a licence dialog's page: its kind and the handler its actions go to. */
abstract class BasePanel<T> extends JPanel {
  final PageKind kind;
  final T handler;

  BasePanel(long key, PageKind kind, T handler) {
    this.kind = kind;
    this.handler = handler;
  }

  /** Called when the page is shown or hidden. */
  abstract void onVisibilityChanged(long key);
}
