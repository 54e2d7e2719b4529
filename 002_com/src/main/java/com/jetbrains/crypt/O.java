package com.jetbrains.crypt;

/** A value holder set and read reflectively (see {@code com.intellij.ide.W.d.r}). */
public final class O<T> {
    T value;

    public O(T value, long seed) {
        this.value = value;
    }
}
