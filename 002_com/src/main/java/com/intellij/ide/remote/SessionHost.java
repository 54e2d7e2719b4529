package com.intellij.ide.remote;

/** The host a client session runs on. */
public class SessionHost {
}
