package com.intellij.ide.remote;

/** The outcome of an error-report dialog. */
public class ReportResult {
}
