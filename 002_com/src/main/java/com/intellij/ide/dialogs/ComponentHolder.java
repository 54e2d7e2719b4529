package com.intellij.ide.dialogs;

/** Holds a dialog component. */
public interface ComponentHolder {
}
