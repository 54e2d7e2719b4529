package com.jetbrains.certificate;

import java.security.cert.CertificateException;

/** A certificate path that CertPathVerifier could not validate. */
public class CertificateValidationException extends CertificateException {
  private final transient CertPathVerifier verifier;

  public CertificateValidationException(CertPathVerifier verifier, String message) {
    super(message);
    this.verifier = verifier;
  }
}
