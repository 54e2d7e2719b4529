package com.jetbrains.codeWithMe.certpath;

import com.jetbrains.rd.platform.codeWithMe.guard.ConnectionState;

import java.security.cert.CertPath;
import java.security.cert.X509Certificate;

/**
 * What a built certificate path yields: the leaf certificate and the path from it to a trusted root.
 * It also holds the states array that the certificate-path code tests before each branch.
 */
public final class TokenPayload {
  private static final ConnectionState[] STATES = new ConnectionState[0];

  private final X509Certificate certificate;
  private final CertPath path;

  public TokenPayload(X509Certificate certificate, CertPath path) {
    this.certificate = certificate;
    this.path = path;
  }

  public static ConnectionState[] createStates() {
    return STATES;
  }

  public static ConnectionState[] connectionStates() {
    return createStates();
  }
}
