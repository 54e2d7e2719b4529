package com.intellij.ide.W;

/** A licence that cannot be read or does not verify. */
public class j extends Exception {
  public j(int keyHigh, String message, int keyLow) {
    super(message);
  }
}
