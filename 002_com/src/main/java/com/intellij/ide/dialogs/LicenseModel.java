package com.intellij.ide.dialogs;

/** The model behind a wizard dialog's pages. */
public interface LicenseModel {
}
