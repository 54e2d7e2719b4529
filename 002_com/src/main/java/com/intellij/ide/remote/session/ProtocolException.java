package com.intellij.ide.remote.session;

/** A failed exchange with a licence or session server; {@link ServerLicenseLogin} reports it by its kind. */
public class ProtocolException extends Exception {
  public ProtocolException(String message) {
    super(message);
  }
}
