package com.intellij.ide.remote.session;

/** A value that carries a date the proxy handler reads; reached through the reflective helper. */
public class Marker {
}
