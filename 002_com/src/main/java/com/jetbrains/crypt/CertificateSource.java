package com.jetbrains.crypt;

/** A licence certificate text with the reason it is shown for (a failed licence-server login reports it). */
public final class CertificateSource<T> {
  final String reason;
  final T certificate;

  public CertificateSource(String reason, T certificate) {
    this.reason = reason;
    this.certificate = certificate;
  }
}
