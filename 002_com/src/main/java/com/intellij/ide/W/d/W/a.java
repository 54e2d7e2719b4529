package com.intellij.ide.W.d.W;

/** The model of an onboarding card panel (see {@code com.intellij.ide.W.d.c.h}); it is subscribed to reflectively. */
public interface a {
}
