package com.intellij.ide.dialogs;

/** The context of a session. */
public interface SessionContext {
}
