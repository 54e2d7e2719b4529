package com.intellij.ide.remote.session;

/** A ticket request that failed at the proxy between this machine and the licence server. */
public class ProxyException extends Exception {
  public ProxyException(String message) {
    super(message);
  }
}
