package com.intellij.ide.remote.session;

/** A started (or failed) session: the failure's handle, the session and the key it was started with. */
final class SessionHolder<T> {
  final Handle failure;
  final T session;
  final long key;

  SessionHolder(Handle failure, T session, long key) {
    this.failure = failure;
    this.session = session;
    this.key = key;
  }
}
