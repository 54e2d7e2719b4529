package com.intellij.ide.remote.session;

/** A licence server's refusal of a ticket (see {@link ServerLicenseLogin}). */
public class TicketUnavailableException extends ProtocolException {
  public TicketUnavailableException(String message) {
    super(message);
  }
}
