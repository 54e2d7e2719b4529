package com.intellij.ide.license;

/** The host of a session as the licence code names it: the same host under another name. */
public interface SessionHost extends com.intellij.ide.codewithme.SessionHost {
}
