package com.intellij.ide.codewithme.rpc;

/** How a session's client connects; the modes are read through the reflective helper. */
public interface ConnectionMode {
}
