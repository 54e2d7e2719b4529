package com.intellij.ide.license.dialog;

/** The kind of page a licence dialog panel is. */
public interface PageKind {
}
