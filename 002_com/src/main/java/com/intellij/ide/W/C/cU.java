package com.intellij.ide.W.C;

/** A licensing client that keeps its licences per product ({@link Wo} is its source set). */
public abstract class cU extends ce {
}
