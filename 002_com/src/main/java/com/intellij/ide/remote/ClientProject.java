package com.intellij.ide.remote;

/** The project a client session works on; its credentials provider is read from it through the reflective helper. */
public class ClientProject {
}
