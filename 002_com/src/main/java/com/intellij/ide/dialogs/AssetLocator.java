package com.intellij.ide.dialogs;

/** Locates an account's assets: the account a session signs in with. */
public class AssetLocator {
}
