package com.intellij.ide.remote;

/** A connection of a client session to its host. */
public class SessionContext {
}
