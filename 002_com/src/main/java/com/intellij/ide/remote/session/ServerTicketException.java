package com.intellij.ide.remote.session;

/** A licence server's refusal of a ticket (see {@link ServerLicenseLogin}). */
public class ServerTicketException extends ProtocolException {
  public ServerTicketException(String message) {
    super(message);
  }
}
