package com.jetbrains.codeWithMe.certpath;

import java.security.Provider;
import java.security.cert.CertPathBuilder;
import java.security.cert.CertPathBuilderSpi;

/** The certificate builder of a {@link CertificatePathBuilder}, made from a given service and provider. */
final class PathBuilderService extends CertPathBuilder {
  final CertificatePathBuilder owner;

  PathBuilderService(CertificatePathBuilder owner, CertPathBuilderSpi spi, Provider provider, String type) {
    super(spi, provider, type);
    this.owner = owner;
  }
}
