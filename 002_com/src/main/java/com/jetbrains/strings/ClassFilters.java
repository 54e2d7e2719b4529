package com.jetbrains.strings;

import com.intellij.ide.session.ClientSession2;

/** The client sessions StringDecoder's loops run under; the loops stop early when there are none. */
final class ClassFilters {
  private static final ClientSession2[] SESSIONS = new ClientSession2[0];

  private ClassFilters() {
  }

  static ClientSession2[] sessions() {
    return SESSIONS;
  }
}
