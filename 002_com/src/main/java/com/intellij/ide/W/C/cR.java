package com.intellij.ide.W.C;

/** A licence source failed to keep or give a licence. */
public class cR extends Exception {
}
