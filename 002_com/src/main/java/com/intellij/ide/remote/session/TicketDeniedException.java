package com.intellij.ide.remote.session;

/** A licence server's refusal of a ticket (see {@link ServerLicenseLogin}). */
public class TicketDeniedException extends ProtocolException {
  public TicketDeniedException(String message) {
    super(message);
  }
}
