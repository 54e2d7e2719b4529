package com.intellij.ide.W.C;

/** A licence given by a licence server; whether it may be used is asked of it reflectively. */
public interface m extends com.intellij.account.C.d {
}
