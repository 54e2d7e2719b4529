package com.intellij.ide.remote.session;

/** Thrown when a visitor asks {@link JsonStreamWalker} to stop; the walk ends there. */
final class StopWalkException extends RuntimeException {
  StopWalkException() {
    super(null, null, false, false);
  }
}
