package com.intellij.ide.dialogs;

/** Names a dialog component. */
public interface ComponentKey {
}
