package com.intellij.ide.remote;

/** Listens to a connection to a licence or session server; a failed login asks it for the connection's information. */
public interface ConnectionListener {
}
