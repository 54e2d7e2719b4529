package com.intellij.ide.trial;

/** The host of a session as the trial code names it. */
public interface SessionHost extends com.intellij.ide.codewithme.SessionHost {
}
