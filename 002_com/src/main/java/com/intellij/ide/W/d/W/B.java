package com.intellij.ide.W.d.W;

/** A group of onboarding steps, whose title the dialog shows. */
public interface B {
}
