package com.intellij.ide.W.d;

/** The holder of an onboarding dialog's buttons (see {@link cR}); it takes the close action reflectively. */
public interface Y {
}
