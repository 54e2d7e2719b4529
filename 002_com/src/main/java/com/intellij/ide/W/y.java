package com.intellij.ide.W;

/** A source of licence data of type {@code T} for a product (account, server, key, evaluation); reached reflectively. */
public interface y<T> {
}
