package com.intellij.ide.W.C;

/** A query on a licence key's model (see {@link WM}) for a code; the model answers it reflectively. */
public class E {
    final String code;

    public E(long seed, String code) {
        this.code = code;
    }
}
