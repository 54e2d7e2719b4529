package com.intellij.ide.W.C;

import com.intellij.ide.W.X;

/** One of the four licence sources a product's licence holder ({@link WN}) asks; its members are reached reflectively. */
public class Wk implements com.intellij.ide.W.y<com.intellij.account.C.d> {
  final X context;
  final ce owner;

  Wk(ce owner, long key, X context) {
    this.context = context;
    this.owner = owner;
  }
}
