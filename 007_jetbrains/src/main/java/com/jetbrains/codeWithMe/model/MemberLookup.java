package com.jetbrains.codeWithMe.model;

/** Another name under which the code calls {@link ModelAccess}. */
public final class MemberLookup extends ModelAccess {
  private MemberLookup() {
  }
}
