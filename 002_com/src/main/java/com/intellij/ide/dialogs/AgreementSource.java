package com.intellij.ide.dialogs;

/** The source of agreements of a session. */
public interface AgreementSource {
}
