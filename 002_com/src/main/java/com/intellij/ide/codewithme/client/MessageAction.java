package com.intellij.ide.codewithme.client;

/** An action offered with a message. */
public interface MessageAction {
}
