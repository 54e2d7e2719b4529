package com.intellij.ide.W.C;

/** An action offered by a licence-server notification; it makes its notification action reflectively. */
public interface cl {
}
