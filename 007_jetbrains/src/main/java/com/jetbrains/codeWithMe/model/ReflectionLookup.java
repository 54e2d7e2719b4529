package com.jetbrains.codeWithMe.model;

/** Another name under which the code calls {@link ModelAccess}. */
public final class ReflectionLookup extends ModelAccess {
  private ReflectionLookup() {
  }
}
