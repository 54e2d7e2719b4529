package com.intellij.ide.W.d.W;

/** One onboarding step; its kind is read reflectively. */
public interface z<T> {
}
