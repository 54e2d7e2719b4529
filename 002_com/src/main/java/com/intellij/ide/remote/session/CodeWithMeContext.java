package com.intellij.ide.remote.session;

/**
 * A code-with-me session context: the entries the session registry keeps by id, each reached through the reflective
 * helper. Its static switches are the modes the session code branches on; nothing sets them, so the code takes its
 * normal, active path.
 */
public class CodeWithMeContext {
  private static volatile boolean fallbackMode;
  private static volatile boolean active = true;

  static boolean isNormalMode() { return !fallbackMode; }
  static boolean isFallbackMode() { return fallbackMode; }
  static boolean isActive() { return active; }
  static boolean isEnabledForStage() { return active && fallbackMode; }
}
