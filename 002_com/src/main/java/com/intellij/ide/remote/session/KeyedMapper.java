package com.intellij.ide.remote.session;

/** A mapping step that reads the value under a name, with the key it is read with. */
final class KeyedMapper {
  final long key;
  final String name;

  KeyedMapper(long key, String name) {
    this.key = key;
    this.name = name;
  }
}
