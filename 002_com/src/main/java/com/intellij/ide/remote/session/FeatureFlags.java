package com.intellij.ide.remote.session;

/**
 * Feature switches of the session code; a value of this type is also one of the objects the proxy handler describes.
 * Nothing sets them: the walkers read the JSON leniently and the cache entries are checked strictly.
 */
public class FeatureFlags {
  private static volatile boolean relaxed;

  static boolean isEnabled() { return relaxed; }
  static boolean isLenient() { return !relaxed; }
  static boolean isRelaxed() { return relaxed; }
  static boolean isStrict() { return !relaxed; }
}
