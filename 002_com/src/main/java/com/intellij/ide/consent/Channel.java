package com.intellij.ide.consent;

/** The channel of a client session. */
public interface Channel {
}
