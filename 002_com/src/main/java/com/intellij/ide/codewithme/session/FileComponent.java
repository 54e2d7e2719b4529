package com.intellij.ide.codewithme.session;

import com.intellij.ide.codewithme.SessionComponent;

/** A session component kept in a file; it gives the session descriptor it holds. */
public interface FileComponent extends SessionComponent {
}
