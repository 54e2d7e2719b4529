package com.intellij.ide.session;

/** The named endpoint a session's error reports go to. */
public class SessionEndpoint {
  final String name;
  final long key;

  public SessionEndpoint(String name, long key) {
    this.name = name;
    this.key = key;
  }

  public String getName() {
    return name;
  }
}
