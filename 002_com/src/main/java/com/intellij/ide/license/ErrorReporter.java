package com.intellij.ide.license;

/** Reports a licence panel's errors. */
public interface ErrorReporter {
}
