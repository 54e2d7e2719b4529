package com.intellij.ide.W.d;

import com.intellij.ide.W.P;
import com.intellij.ide.W.o;
import com.intellij.ide.W.y;
import java.util.Collection;

/** The licence sources of a licensing client, per product: what each product's licence is and how it changes. */
public interface k {
  o c_6(int keyHigh, int keyLow);

  cD c(int keyHigh, int keyLow);

  o W(long key);

  Collection c(long key);

  P c_7(long key, o product);

  boolean c_8(o product, long key);

  Collection c_9(o product, long key);

  String c(o product, long key);

  P c(o product, int keyHigh, int keyLow, y source);

  void c(long key, o product);

  void c(long key, boolean userRequest);
}
