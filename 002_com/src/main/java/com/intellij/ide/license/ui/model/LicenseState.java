package com.intellij.ide.license.ui.model;

/** The licence state a panel shows. */
public interface LicenseState {
}
