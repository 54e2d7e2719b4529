package com.jetbrains.crypt;

/** The running state of a Blake2bDigest: chaining words, bytes counted, position in the pending block. */
final class DigestState {
  final long[] hash = new long[8];
  final long[] counter = new long[2];
  final int digestSize;
  int position;

  DigestState(long key, int digestSize) {
    this.digestSize = digestSize;
  }
}
