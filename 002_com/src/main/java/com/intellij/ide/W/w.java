package com.intellij.ide.W;

/** A licence source that keeps the licence data it is handed; its store method is reached reflectively. */
public interface w<T> extends y<T> {
}
