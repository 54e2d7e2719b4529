package com.intellij.ide.remote.session;

/** A property (or error) handler handed to the JSON walker; the walker reaches its members through the reflective helper. */
public class ArgHandler {
}
