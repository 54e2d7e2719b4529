package com.intellij.ide.remote.session;

/** A typed key of a cache entry's property: its name and the type of its value. */
public final class PropertyKey<T> {
  final String name;
  final Class<T> type;

  PropertyKey(String name, Class<T> type) {
    this.name = name;
    this.type = type;
  }
}
