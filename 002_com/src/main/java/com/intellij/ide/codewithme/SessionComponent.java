package com.intellij.ide.codewithme;

/** A component of a session, found among the session's components by its kind. */
public interface SessionComponent {
}
