package com.intellij.ide.W.W;

/** The onboarding dialog's background target (see {@link com.intellij.ide.W.d.cR}); it is made and set reflectively. */
public interface X {
}
