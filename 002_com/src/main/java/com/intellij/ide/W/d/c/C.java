package com.intellij.ide.W.d.c;

/** The onboarding dialog's buttons; made and linked reflectively. */
public interface C {
}
