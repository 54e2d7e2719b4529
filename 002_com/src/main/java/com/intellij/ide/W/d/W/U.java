package com.intellij.ide.W.d.W;

/** A group of onboarding steps that has no title of its own. */
public interface U extends B {
}
