package com.intellij.ide.codewithme.client;

/** The key of a guarded property of an agreement group. */
public class Guard {
}
