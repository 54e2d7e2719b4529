package com.jetbrains.crypt;

/** Blake2bDigest's name for {@link ControlFlags}. */
final class ControlFlow {
  private ControlFlow() {
  }

  static int[] flags() {
    return ControlFlags.current();
  }
}
