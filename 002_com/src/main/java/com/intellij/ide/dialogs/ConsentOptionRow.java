package com.intellij.ide.dialogs;

/** The row of the consent panel that shows one consent option. */
public interface ConsentOptionRow {
}
