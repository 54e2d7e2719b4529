package com.intellij.ide.dialogs;

/** The licence dialog's model that the panels read; also the model behind a wizard dialog's pages. */
public interface LicenseModel {
}
