package com.intellij.ide.W.C;

import com.intellij.ide.W.X;

/** One of the four licence sources a product's licence holder ({@link WN}) asks; its members are reached reflectively. */
public class dO implements com.intellij.ide.W.y<com.intellij.account.C.d> {
  final X context;
  final ce owner;

  dO(X context, ce owner, long key) {
    this.context = context;
    this.owner = owner;
  }
}
