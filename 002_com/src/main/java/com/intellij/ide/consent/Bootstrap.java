package com.intellij.ide.consent;

/** The mode a subscription form loads in. */
public interface Bootstrap {
}
