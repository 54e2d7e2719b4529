package com.intellij.ide.remote.session;

/** Reads the claims of a decoded token text; {@link TimedCacheEntry} reaches it through the reflective helper. */
public class TextCodec {
}
