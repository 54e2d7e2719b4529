package com.intellij.ide.remote.session;

/** Provides the accounts {@link NodeUpdate} signs in with; reached through the reflective helper. */
public class AccountProvider {
}
