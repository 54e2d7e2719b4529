package com.intellij.ide.codewithme.session;

/** A kind of asset a session loads. */
public interface AssetKind {
}
