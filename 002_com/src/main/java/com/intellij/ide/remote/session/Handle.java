package com.intellij.ide.remote.session;

/** The outcome of a session request: its value or its failure. */
public class Handle {
  final Object value;
  final Throwable failure;

  Handle(Object value, Throwable failure) {
    this.value = value;
    this.failure = failure;
  }

  /** The outcome of a request that gave nothing in time: neither a value nor a failure. */
  static Handle fallback() {
    return new Handle(null, null);
  }
}
