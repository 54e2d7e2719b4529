package com.intellij.ide.dialogs;

/** Presents an action with its two web addresses. */
public interface ActionPresenter {
  String getPrimaryUrl();

  String getSecondaryUrl();
}
