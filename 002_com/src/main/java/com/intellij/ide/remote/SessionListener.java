package com.intellij.ide.remote;

/** Listens to a client session's events. */
public interface SessionListener {
}
