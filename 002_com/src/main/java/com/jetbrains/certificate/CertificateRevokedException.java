package com.jetbrains.certificate;

/** A certificate of the path that a revocation list names. */
public class CertificateRevokedException extends CertificateValidationException {
  public CertificateRevokedException(CertPathVerifier verifier, String message) {
    super(verifier, message);
  }
}
