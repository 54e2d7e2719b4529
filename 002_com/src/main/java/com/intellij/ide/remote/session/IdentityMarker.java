package com.intellij.ide.remote.session;

/** A value with a name and a label that the proxy handler describes; reached through the reflective helper. */
public class IdentityMarker {
}
