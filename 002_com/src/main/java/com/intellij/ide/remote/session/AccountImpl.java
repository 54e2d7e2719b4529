package com.intellij.ide.remote.session;

import com.intellij.ide.dialogs.AssetLocator;

/** An account read back from the stored preferences: the parsed server configuration it wraps. */
final class AccountImpl extends AssetLocator {
  final long key;
  final AssetLocator parsed;

  AccountImpl(long key, AssetLocator parsed) {
    this.key = key;
    this.parsed = parsed;
  }
}
