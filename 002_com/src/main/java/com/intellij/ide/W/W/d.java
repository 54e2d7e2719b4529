package com.intellij.ide.W.W;

/** A value an onboarding step hands on when it is run (see {@link com.intellij.ide.W.d.cR}); read reflectively. */
public interface d {
}
