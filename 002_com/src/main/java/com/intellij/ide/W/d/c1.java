package com.intellij.ide.W.d;

/** What a licence client's messages ({@link cP}) are made for; read reflectively. */
public interface c1 {
}
