package com.intellij.ide.remote.session;

/** A mapping step that reads a flag under a name. */
final class FlagMapper {
  final String name;

  FlagMapper(String name) {
    this.name = name;
  }
}
