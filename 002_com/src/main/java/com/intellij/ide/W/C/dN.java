package com.intellij.ide.W.C;

/** A licence source that is disposed of when another is chosen. */
public interface dN<T> extends com.intellij.ide.W.y<T> {
}
