package com.intellij.ide.remote.session;

/** Holds what a string read from a JSON stream needs: the key, the property name and the error handler. */
final class CallbackHolder {
  final long key;
  final String name;
  final ArgHandler onError;

  CallbackHolder(long key, String name, ArgHandler onError) {
    this.key = key;
    this.name = name;
    this.onError = onError;
  }
}
