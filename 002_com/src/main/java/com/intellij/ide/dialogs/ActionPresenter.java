package com.intellij.ide.dialogs;

/** Presents the actions of an error report. */
public class ActionPresenter {
}
