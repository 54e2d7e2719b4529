package com.intellij.ide.codewithme;

/** Makes the links of a session. */
public interface LinkFactory {
}
