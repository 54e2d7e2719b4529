package com.intellij.ide.remote.session;

/** A mapping step that reads the value under a name. */
final class NamedMapper {
  final String name;

  NamedMapper(String name) {
    this.name = name;
  }
}
