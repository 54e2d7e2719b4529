package com.intellij.ide.eventlog;

/** The switch the event log proxy reads and flips while it logs: whether session tracking is on. */
public final class SessionTracker {
  private static volatile boolean enabled;

  private SessionTracker() {
  }

  public static boolean isEnabled() {
    return enabled;
  }

  public static boolean isDisabled() {
    return !enabled;
  }

  public static void setEnabled(boolean value) {
    enabled = value;
  }
}
