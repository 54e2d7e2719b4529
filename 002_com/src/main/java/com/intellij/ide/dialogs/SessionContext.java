package com.intellij.ide.dialogs;

/** The state of a client dialog's session, as the session tracker reads it; its states are in the hidden tables. */
public enum SessionContext {
}
