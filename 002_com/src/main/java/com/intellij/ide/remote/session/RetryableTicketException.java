package com.intellij.ide.remote.session;

/** A licence server's refusal of a ticket (see {@link ServerLicenseLogin}). */
public class RetryableTicketException extends ProtocolException {
  public RetryableTicketException(String message) {
    super(message);
  }
}
