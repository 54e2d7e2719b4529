package com.intellij.ide.dialogs;

/** The client session a wizard dialog steps through; it is read through the reflective helper. */
public interface ClientSession {
}
