package com.intellij.ide.W.d;

/** The controller of an onboarding dialog ({@link cR}). */
public interface E {
}
