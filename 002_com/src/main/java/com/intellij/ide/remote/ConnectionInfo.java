package com.intellij.ide.remote;

/** What a connection listener knows of the connection that failed to log in. */
public class ConnectionInfo {
}
