package com.intellij.ide.W.C;

import com.intellij.ide.W.X;

/** A product's licence holder ({@link WN}) in a source set ({@link Wo}, {@link Wx}); its members are reached reflectively. */
public class WB extends WN {
  WB(int keyHigh, int keyLow, ce owner, X context) {
    super(keyHigh, keyLow, owner, context);
  }
}
