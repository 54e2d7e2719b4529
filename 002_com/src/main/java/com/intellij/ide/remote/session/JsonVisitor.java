package com.intellij.ide.remote.session;

/** Called by {@link JsonStreamWalker} for each part of a JSON stream; a {@code false} answer skips or stops the walk. */
interface JsonVisitor {
  boolean visitProperty(String name, String value, long key);
  boolean visitArrayStart(long key, String name);
  boolean visitArrayEnd(String name, long key);
  boolean visitObjectStart(long key, String name);
  boolean visitObjectEnd(long key, String name);
}
