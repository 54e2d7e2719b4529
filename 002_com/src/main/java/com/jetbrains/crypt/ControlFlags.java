package com.jetbrains.crypt;

/** The control flags the config-set reader checks before each step; nothing sets them, so none is raised. */
final class ControlFlags {
  private static volatile int[] raised;

  static int[] current() {
    return raised;
  }
}
