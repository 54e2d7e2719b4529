package com.intellij.ide.remote.session;

/** Holds the property handlers and the error handler of one JSON read. */
final class ArgsHolder {
  final ArgHandler[] handlers;
  final ArgHandler onError;
  final long key;

  ArgsHolder(ArgHandler[] handlers, ArgHandler onError, long key) {
    this.handlers = handlers;
    this.onError = onError;
    this.key = key;
  }
}
