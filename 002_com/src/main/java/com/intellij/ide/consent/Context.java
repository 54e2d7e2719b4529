package com.intellij.ide.consent;

/** What a session's consent dialog is shown in: handed on to the dialog. */
public interface Context {
}
