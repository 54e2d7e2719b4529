package com.intellij.ide.W.C;

/** A question to the licence service about a licence by its id. */
public class y {
  final String licenceId;

  y(long key, String licenceId) {
    this.licenceId = licenceId;
  }
}
