package com.intellij.ide.codewithme.client;

/** A value a group reports to its listeners. */
public interface Value {
}
