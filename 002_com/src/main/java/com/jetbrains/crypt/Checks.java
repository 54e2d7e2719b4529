package com.jetbrains.crypt;

/** The class whose assertion status Blake2bDigest reads for its assertion checks. */
final class Checks {
  private Checks() {
  }
}
