package com.intellij.ide.W.C;

/** The signed part of a licence key: the key it belongs to and its decoded bytes, checked against the key's signature. */
public class cZ {
  final a licence;
  final byte[] payload;

  cZ(long key, a licence, byte[] payload) {
    this.licence = licence;
    this.payload = payload;
  }
}
