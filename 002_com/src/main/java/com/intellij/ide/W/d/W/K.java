package com.intellij.ide.W.d.W;

/** The onboarding dialog's model (see {@link com.intellij.ide.W.d.cR}); its properties are read reflectively. */
public interface K {
}
