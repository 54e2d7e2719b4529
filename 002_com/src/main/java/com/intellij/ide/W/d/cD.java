package com.intellij.ide.W.d;

/** The description a licensing client's sources show for their products; its members are reached reflectively. */
public interface cD {
}
