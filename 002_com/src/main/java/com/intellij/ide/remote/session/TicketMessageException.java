package com.intellij.ide.remote.session;

/** A ticket request the licence server answered with a message instead of a ticket. */
public class TicketMessageException extends Exception {
  public TicketMessageException(String message) {
    super(message);
  }
}
