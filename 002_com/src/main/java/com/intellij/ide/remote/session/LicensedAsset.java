package com.intellij.ide.remote.session;

/** A credentials provider that is licensed: it gives the licence holder's e-mail and seat id (read reflectively). */
public interface LicensedAsset {
}
