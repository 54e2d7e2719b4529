package com.intellij.ide.remote.session;

/** A remote session the service proxy finds among the registry's entries; its switch says whether lookup is on. */
public class RemoteSession {
  private static volatile boolean disabled;

  static boolean isActive() { return !disabled; }
}
