package com.intellij.ide.codewithme;

/** The version of a session's client; its host and flags are read through the reflective helper. */
public interface ClientVersion {
}
