package com.intellij.ide.consent;

/** One option a user consents to or not. */
public interface ConsentOption {
}
