package com.intellij.ide.remote.session;

/** The state switch of {@link ObjectProxyHandler}: nothing bypasses the handler, and it is active. */
final class FlowState {
  private static volatile boolean bypassed;

  static boolean bypass() { return bypassed; }
  static boolean active() { return !bypassed; }
}
