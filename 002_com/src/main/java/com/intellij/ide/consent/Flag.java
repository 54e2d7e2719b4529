package com.intellij.ide.consent;

/** A control flag the consent dialogs read before their branches (see {@link ClientSession2}). */
public interface Flag {
}
