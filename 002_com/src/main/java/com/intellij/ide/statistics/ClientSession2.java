package com.intellij.ide.statistics;

/** The client session whose usage events are being logged; {@link #current()} is the one set for this thread. */
public class ClientSession2 {
  private static final ThreadLocal<ClientSession2> CURRENT = new ThreadLocal<>();

  public static ClientSession2 current() {
    return CURRENT.get();
  }
}
