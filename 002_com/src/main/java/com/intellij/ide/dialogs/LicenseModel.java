package com.intellij.ide.dialogs;

/** The licence dialog's model that the panels read. */
public interface LicenseModel {
}
