package com.jetbrains.crypt;

/** The control flags the crypt classes read before their loops; none are set, so the loops run in full. */
final class ControlFlags {
  private static int[] flags;

  private ControlFlags() {
  }

  static int[] current() {
    return flags;
  }
}
