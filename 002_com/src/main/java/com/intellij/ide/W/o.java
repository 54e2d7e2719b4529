package com.intellij.ide.W;

/** A product descriptor: the product a licence is asked for; its members are reached reflectively. */
public interface o {
}
