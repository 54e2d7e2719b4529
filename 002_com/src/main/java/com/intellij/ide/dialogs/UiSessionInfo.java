package com.intellij.ide.dialogs;

/** The UI session a banner action runs in. */
public interface UiSessionInfo {
}
