package com.intellij.ide.codewithme.client;

/** A participant of a session. */
public interface Participant {
}
