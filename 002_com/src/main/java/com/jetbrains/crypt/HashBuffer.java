package com.jetbrains.crypt;

/** The parameters Blake2bDigest's constructor reads (through the member table): digest size, fan-out, node index. */
final class HashBuffer {
  private final int digestSize = 64;
  private final int fanout = 1;
  private final int nodeIndex = 0;

  int getDigestSize() {
    return digestSize;
  }

  int getFanout() {
    return fanout;
  }

  int getNodeIndex() {
    return nodeIndex;
  }
}
