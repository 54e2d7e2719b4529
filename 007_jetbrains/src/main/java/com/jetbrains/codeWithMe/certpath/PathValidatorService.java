package com.jetbrains.codeWithMe.certpath;

import java.security.Provider;
import java.security.cert.CertPathValidator;
import java.security.cert.CertPathValidatorSpi;

/** The certificate validator of a {@link CertificatePathBuilder}, made from a given service and provider. */
final class PathValidatorService extends CertPathValidator {
  final CertificatePathBuilder owner;

  PathValidatorService(CertificatePathBuilder owner, CertPathValidatorSpi spi, Provider provider, String type) {
    super(spi, provider, type);
    this.owner = owner;
  }
}
