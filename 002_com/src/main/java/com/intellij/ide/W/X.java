package com.intellij.ide.W;

/** The context a product's licence holder ({@code W.C.WN}) reads its settings from; its members are reached reflectively. */
public interface X {
}
