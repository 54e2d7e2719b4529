package com.intellij.ide.remote.session;

/** The switch that guards the account flow of {@link NodeUpdate}; nothing sets it, so the guarded path is taken. */
final class FlowGuard {
  private static volatile boolean inactive;

  static boolean isActive() { return !inactive; }
}
