package com.intellij.ide.remote.session;

import com.intellij.ide.remote.SessionContext;
import com.intellij.ide.remote.SessionHost;

/** The session registry's connection to the local session host. */
final class LocalConnection extends SessionContext {
  final long key;
  final SessionHost host;

  LocalConnection(long key, SessionHost host) {
    this.key = key;
    this.host = host;
  }
}
