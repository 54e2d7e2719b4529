/*
 * Holds the parts of one licence-server notification exactly as its constructor receives them;
 * every field is final, set once, and nothing is checked for null.
 */
package com.intellij.ide.W.d;

import com.intellij.ide.W.C.ca;
import com.intellij.ide.W.C.cO;

import java.util.List;

/** A licence-server notification read from its XML by {@link r}. */
final class cN implements cO {
    final ca kind;
    final String description;
    final String title;
    final String content;
    /**
     * The caller's list itself is kept, not a copy, so later changes to that list show through
     * here.
     */
    final List entries;

    cN(ca kind, String description, String title, String content, List entries) {
        this.kind = kind;
        this.description = description;
        this.title = title;
        this.content = content;
        this.entries = entries;
    }
}
