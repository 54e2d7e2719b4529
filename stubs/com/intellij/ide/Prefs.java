// Stands in for the IDE platform's user preferences: a store that keeps the values put in it for this run.
package com.intellij.ide;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Prefs {
  private static final Map<String, String> VALUES = new ConcurrentHashMap<>();

  private Prefs() {
  }

  public static String get(String key, String defaultValue) {
    return VALUES.getOrDefault(key, defaultValue);
  }

  public static void put(String key, String value) {
    if (value == null) VALUES.remove(key); else VALUES.put(key, value);
  }

  public static void remove(String key) {
    VALUES.remove(key);
  }
}
