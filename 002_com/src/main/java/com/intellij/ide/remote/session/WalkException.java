package com.intellij.ide.remote.session;

import java.io.IOException;

/** A JSON stream {@link JsonStreamWalker} cannot walk (an unexpected token). */
final class WalkException extends IOException {
  WalkException(String message) {
    super(message);
  }
}
