package com.intellij.ide.remote.session;

/** A failure shown in a throwable dialog of the remote service proxy. */
public class ThrowableInfo {
}
