package com.intellij.ide.W.C;

/** A licence read from a key ({@link a}): a licence with the key's model. */
public interface d extends com.intellij.account.C.d {
  WM c_3(long key);
}
