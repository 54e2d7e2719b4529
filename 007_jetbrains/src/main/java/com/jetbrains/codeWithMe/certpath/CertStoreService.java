package com.jetbrains.codeWithMe.certpath;

import java.security.Provider;
import java.security.cert.CertStore;
import java.security.cert.CertStoreSpi;
import java.security.cert.CertStoreParameters;

/** The certificate store of a {@link CertificatePathBuilder}, made from a given service and provider. */
final class CertStoreService extends CertStore {
  final CertificatePathBuilder owner;

  CertStoreService(CertificatePathBuilder owner, CertStoreSpi spi, Provider provider, String type, CertStoreParameters parameters) {
    super(spi, provider, type, parameters);
    this.owner = owner;
  }
}
