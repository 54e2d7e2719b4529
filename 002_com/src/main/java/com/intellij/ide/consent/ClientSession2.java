package com.intellij.ide.consent;

/** Holds the control flags the consent dialogs read before their branches; none are set, so the branches run in full. */
final class ClientSession2 {
  private static Flag[] flags;

  private ClientSession2() {
  }

  static Flag[] getFlags() {
    return flags;
  }
}
