package com.intellij.ide.W.d;

/** The context an onboarding panel is made in (see {@code com.intellij.ide.W.d.c.h}). */
public interface ci {
}
