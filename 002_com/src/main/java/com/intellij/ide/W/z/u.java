package com.intellij.ide.W.z;

/** The kind of an onboarding step (see {@link com.intellij.ide.W.d.W.z}); its constants are read reflectively. */
public enum u {
}
