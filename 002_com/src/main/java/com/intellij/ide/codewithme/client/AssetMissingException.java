package com.intellij.ide.codewithme.client;

import com.intellij.ide.codewithme.AssetLoadException;

/** The asset a session needs is not there: no asset cache or file component holds it. */
public class AssetMissingException extends AssetLoadException {
  public AssetMissingException(long key, String message) {
    super(message);
  }
}
