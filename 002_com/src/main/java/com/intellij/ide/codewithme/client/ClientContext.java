package com.intellij.ide.codewithme.client;

/** The context of a session's client that an asset request is made in. */
public interface ClientContext {
}
