package com.intellij.ide.remote;

/** A project of a client session, on the session host it belongs to. */
public class ClientProject {
  final long key;
  final SessionHost host;

  public ClientProject(long key, SessionHost host) {
    this.key = key;
    this.host = host;
  }
}
