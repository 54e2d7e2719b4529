package com.intellij.ide.remote.session;

/** A session listener the proxy handler describes by its source; reached through the reflective helper. */
public class EventListener {
}
