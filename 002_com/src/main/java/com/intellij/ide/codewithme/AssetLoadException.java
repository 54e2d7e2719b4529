package com.intellij.ide.codewithme;

/** An asset of a session that could not be loaded; its detail is read through the reflective helper. */
public class AssetLoadException extends Exception {
  public AssetLoadException(String message) {
    super(message);
  }
}
