package com.intellij.ide.W;

/** The licensing scope a product's licence sources ({@code W.d.k}) work in; its members are reached reflectively. */
public interface M {
}
