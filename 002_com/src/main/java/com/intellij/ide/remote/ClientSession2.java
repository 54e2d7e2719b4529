package com.intellij.ide.remote;

/** A session of a client of the remote IDE; its project is read from it through the reflective helper. */
public class ClientSession2 {
}
