package com.intellij.ide.codewithme;

/** The product a session runs: its build and links, read through the reflective helper. */
public interface ProductInfo {
}
