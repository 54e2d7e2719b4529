package com.intellij.ide.codewithme;

/** The host of a session. */
public interface SessionHost {
}
