package com.intellij.ide.codewithme.client;

/** A panel that starts something when asked. */
public interface Launchable {
  void launch();
}
