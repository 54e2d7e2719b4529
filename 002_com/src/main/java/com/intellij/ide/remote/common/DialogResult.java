package com.intellij.ide.remote.common;

/** What a remote dialog ended with. */
public interface DialogResult {
}
