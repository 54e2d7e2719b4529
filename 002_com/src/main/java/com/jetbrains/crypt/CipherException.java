package com.jetbrains.crypt;

/** A ticket response whose signature or server time does not check out. */
public class CipherException extends Exception {
  public CipherException(String message) {
    super(message);
  }

  /** TicketRpc's name for {@link ControlFlags#current()}. */
  static int[] getFlags() {
    return ControlFlags.current();
  }
}
